/*
 * Turns '&' colour and format codes into the '§' form that Minecraft reads.
 */
package com.TradeMe.CMILib;

import java.util.regex.Pattern;

/**
 * Colour codes: '&' codes to Minecraft's '§' codes.
 */
public class CMIChatColor {

    private static final Pattern AMP = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    public static String translate(String text) {
        if (text == null)
            return null;
        // &A becomes §a, and an '&' before any other character stays as it is.
        return AMP.matcher(text).replaceAll(m -> "§" + m.group(1).toLowerCase());
    }
}
