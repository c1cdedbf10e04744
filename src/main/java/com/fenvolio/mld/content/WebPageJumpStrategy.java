/*
 * Stateless string tests that decide a link's target. The second and third layers share one rule,
 * and the login page is found by a substring match.
 */
package com.fenvolio.mld.content;

/**
 * Decides where a link followed inside a web page opens: in a new web layer, on the login
 * screen, or in the page that shows it.
 */
public class WebPageJumpStrategy {

    /**
     * The tab pages; a link to one of them stays where it is.
     */
    private static final String[] TAB_PAGES = {
            "https://app.example:446/home", "https://app.example:446/mall",
            "https://app.example:446/home/sl", "https://app.example:446/msg",
            "https://app.example:446/account", "https://app.example:446/MBDLS/MBMall"};

    /**
     * A web page other than a tab page opens in the next layer.
     */
    public static boolean SECONDStrategy(String url) {
        // Null, and any scheme other than http or https (for example tel: or file:), stays in the
        // current page.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        for (String tab : TAB_PAGES) {
            if (url.equalsIgnoreCase(tab)) {
                return false;
            }
        }
        return true;
    }

    public static boolean THIRDStrategy(String url) {
        return SECONDStrategy(url);
    }

    /**
     * The login page opens on its own screen.
     */
    public static boolean LoInStrategy(String url) {
        // Case is ignored, so ".../Account/Login?r=1" matches.
        return url != null && url.toLowerCase().contains("account/login");
    }
}
