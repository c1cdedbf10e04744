/*
 * Maps a face-analysis JSON reply: a face token, image ID, time and a list of Face entries, each
 * grouping seventeen named measurements. Every measurement is its own small class with a single
 * String value field, so a reader goes face.get(i).acne.value. Any level can stay null when its
 * key is absent from the reply, so each step needs a check.
 */
package com.fenvolio.mld.json;

import java.util.List;

public class SkinJson {

    //Face++的ID
    public String face_token;


    public String image_id;
    public String time;

    public static class Face {
        /**
         * Each field below is a nested wrapper; read its result through its value string, e.g.
         * dark_circle.value.
         */
        public Dark_circle dark_circle;

        public Face_form face_form;

        public Skin_question skin_question;

        public Skin_age skin_age;

        public Eyebrow eyebrow;

        public Wrinkle wrinkle;

        public Beauty beauty;

        public Vein vein;

        public Ethnicity ethnicity;

        public Fleck fleck;

        public Blackhead blackhead;

        public Moisture moisture;

        public Roughness roughness;

        public Acne acne;

        public Total total;

        public Pore pore;

        public Chloasma chloasma;


        public static class Eyebrow {
            public String value;
        }

        public static class Wrinkle {
            public String value;
        }

        public static class Skin_age {
            public String value;
        }

        public static class Vein {
            public String value;
        }

        public static class Acne {
            public String value;
        }

        public static class Beauty {
            public String value;
        }

        public static class Pore {
            public String value;
        }

        public static class Roughness {
            public String value;
        }

        public static class Blackhead {
            public String value;
        }

        public static class Moisture {
            public String value;
        }

        public static class Face_form {
            public String value;
        }

        public static class Skin_question {
            public String value;
        }

        public static class Ethnicity {
            public String value;
        }

        public static class Fleck {
            public String value;
        }

        public static class Total {
            public String value;
        }

        public static class Chloasma {
            public String value;
        }

        public static class Dark_circle {
            public String value;
        }

    }

    /**
     * One entry per analysed face; stays null if the reply has no face key, so check before
     * indexing.
     */
    public List<Face> face;
}
