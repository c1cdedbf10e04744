/*
 * Checks WebPageJumpStrategy.SECONDStrategy. An ordinary web page of the site opens the next
 * layer, while a tab's page (MALL in capitals as well), tel:, javascript: and null do not.
 */
package com.fenvolio.mld.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WebPageJumpStrategyTest {

    @Test
    public void aWebPageOtherThanATabOpensTheNextLayer() {
        assertTrue(WebPageJumpStrategy.SECONDStrategy("https://app.example:446/goods/detail?id=7"));
        assertFalse(WebPageJumpStrategy.SECONDStrategy("https://app.example:446/MALL"));
        assertFalse(WebPageJumpStrategy.SECONDStrategy("tel:10086"));
        assertFalse(WebPageJumpStrategy.SECONDStrategy("javascript:void(0)"));
        assertFalse(WebPageJumpStrategy.SECONDStrategy(null));
    }
}
