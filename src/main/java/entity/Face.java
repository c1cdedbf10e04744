/*
 * Holds the results of one face analysis as seventeen separate Common values, one per attribute
 * such as acne, pores, wrinkles, skin age and an overall total. Each attribute has a getter and
 * setter that simply read or replace its field. The class does no computation and does not check
 * its fields against each other.
 */
package entity;

public class Face{

    /**
     * Fields are declared in alphabetical order, while the accessors below follow a different
     * order; adding an attribute means adding the field and its pair of accessors.
     */
    private Common acne;

    private Common beauty;

    private Common blackhead;

    private Common chloasma;

    private Common dark_circle;

    private Common ethnicity;

    private Common eyebrow;

    private Common face_form;

    private Common fleck;

    private Common moisture;

    private Common pore;

    private Common roughness;

    private Common skin_age;

    private Common skin_question;

    /**
     * Stored independently of the other attributes; nothing here derives it from them, so whoever
     * fills this object must set it explicitly.
     */
    private Common total;

    private Common vein;

    private Common wrinkle;

    /**
     * Returns null until setTotal has been called, as with every getter here.
     */
    public Common getTotal() {
        return total;
    }

    /**
     * Accepts null and any Common without validation, and overwrites any earlier value.
     */
    public void setTotal(Common total) {
        this.total = total;
    }

    public Common getSkin_age() {
        return skin_age;
    }

    public void setSkin_age(Common skin_age) {
        this.skin_age = skin_age;
    }

    public Common getBeauty() {
        return beauty;
    }

    public void setBeauty(Common beauty) {
        this.beauty = beauty;
    }

    public Common getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(Common ethnicity) {
        this.ethnicity = ethnicity;
    }

    public Common getSkin_question() {
        return skin_question;
    }

    public void setSkin_question(Common skin_question) {
        this.skin_question = skin_question;
    }

    public Common getDark_circle() {
        return dark_circle;
    }

    public void setDark_circle(Common dark_circle) {
        this.dark_circle = dark_circle;
    }

    public Common getFace_form() {
        return face_form;
    }

    public void setFace_form(Common face_form) {
        this.face_form = face_form;
    }

    public Common getEyebrow() {
        return eyebrow;
    }

    public void setEyebrow(Common eyebrow) {
        this.eyebrow = eyebrow;
    }

    public Common getWrinkle() {
        return wrinkle;
    }

    public void setWrinkle(Common wrinkle) {
        this.wrinkle = wrinkle;
    }

    public Common getFleck() {
        return fleck;
    }

    public void setFleck(Common fleck) {
        this.fleck = fleck;
    }

    public Common getPore() {
        return pore;
    }

    public void setPore(Common pore) {
        this.pore = pore;
    }

    public Common getVein() {
        return vein;
    }

    public void setVein(Common vein) {
        this.vein = vein;
    }

    public Common getRoughness() {
        return roughness;
    }

    public void setRoughness(Common roughness) {
        this.roughness = roughness;
    }

    public Common getChloasma() {
        return chloasma;
    }

    public void setChloasma(Common chloasma) {
        this.chloasma = chloasma;
    }

    public Common getMoisture() {
        return moisture;
    }

    public void setMoisture(Common moisture) {
        this.moisture = moisture;
    }

    public Common getBlackhead() {
        return blackhead;
    }

    public void setBlackhead(Common blackhead) {
        this.blackhead = blackhead;
    }

    public Common getAcne() {
        return acne;
    }

    public void setAcne(Common acne) {
        this.acne = acne;
    }
}
