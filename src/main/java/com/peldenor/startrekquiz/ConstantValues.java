/*
 * Holds the quiz's fixed data and the arithmetic for text sizes. Each size getter multiplies a
 * base size in sp by a factor from the user's font size preference and, when the themed font is
 * on, by a further 1.5, then truncates toward zero by casting to int. Screens choose the phone or
 * tablet getter after measuring the display.
 */
package com.peldenor.startrekquiz;

import java.util.Arrays;
import java.util.List;

class ConstantValues {
    static List<String> fileNames = Arrays.asList("startrekquestions.txt", "startrekquestions2.txt",
            "startrekquestions3.txt");
    /**
     * Each entry pairs an upper-case key with a readable label; CategoryScreen reads name for
     * database counts and uiName for button text.
     */
    static List<MyCategory> categories = Arrays.asList(
            new MyCategory("GENERALTRIVIA", "General Trivia"),
            new MyCategory("QUOTE", "QUOTES"),
            new MyCategory("ORIGINALSERIESTRIVIA", "The Original Series Trivia"),
            new MyCategory("TOSMWEPISODE", "Missing Words: Original Series Episodes"),
            new MyCategory("NEXTGENERATIONTRIVIA", "The Next Generation Trivia"),
            new MyCategory("TNGMWEPISODE", "Missing Words: Next Generation Episodes"),
            new MyCategory("DS9TRIVIA", "Deep Space Nine Trivia"),
            new MyCategory("DS9MWEPISODE", "Missing Words: Deep Space Nine Episodes"),
            new MyCategory("VOYAGERTRIVIA", "Voyager Trivia"),
            new MyCategory("VOYMWEPISODE", "Missing Words: Voyager Episodes"),
            new MyCategory("ENTERPRISETRIVIA", "Enterprise Trivia"),
            new MyCategory("ENTMWEPISODE", "Missing Words: Enterprise Episodes"),
            new MyCategory("DISCOTRIVIA", "Discovery Trivia"),
            new MyCategory("DISCOMWEPISODE", "Missing Words: Discovery Episodes"),
            new MyCategory("PICARDMWEPISODE", "Missing Words: Picard Episodes")
    );

    /**
     * These upper-case sizes are fixed values; no multiplier is applied to them here.
     */
    static int MENUBUTTONTABLETSIZE = 70;
    static int PLAYBUTTONTABLETSIZE = 80;
    static int APPNAMETABLETSIZE = 120;
    static int CORRECTANSWERTABLETSIZE = 55;

    static int MENUBUTTONPHONESIZE = 24;
    static int PLAYBUTTONPHONESIZE = 50;
    static int APPNAMEPHONESIZE = 60;
    static int CORRECTANSWERPHONESIZE = 24;

    static int tabletCategoryButtonSize = 40;
    static int phoneCategoryButtonSize = 18;

    static int smallTabletSize = 32;
    static int mediumTabletSize = 36;
    static int largeTabletSize = 40;

    static int smallPhoneSize = 18;
    static int mediumPhoneSize = 20;
    static int largePhoneSize = 22;

    /**
     * Applied on top of the font size factor whenever themedFont is true, so themed text is half
     * again as large as plain text at the same setting.
     */
    static double themeMultiplier = 1.5;

    static int getTabletCategoryButtonFontSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            // The cast truncates: "Small" with the themed font gives 40 × 0.5 × 1.5 = 30, while
            // plain gives 20.
            return (int) (tabletCategoryButtonSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (tabletCategoryButtonSize * fontMultiplier);
        }
    }

    static int getPhoneCategoryButtonFontSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            return (int) (phoneCategoryButtonSize * fontMultiplier * themeMultiplier);
        } else {
            // For a phone at "Large" without the themed font, 18 × 1.5 = 27 sp.
            return (int) (phoneCategoryButtonSize * fontMultiplier);
        }
    }

    static int getSmallTabletSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            return (int) (smallTabletSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (smallTabletSize * fontMultiplier);
        }
    }

    static int getMediumTabletSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            return (int) (mediumTabletSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (mediumTabletSize * fontMultiplier);
        }
    }

    static int getLargeTabletSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            return (int) (largeTabletSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (largeTabletSize * fontMultiplier);
        }
    }

    static int getSmallPhoneSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            // Truncation matters here: themed "Large" gives 18 × 1.5 × 1.5 = 40.5, cast to 40.
            return (int) (smallPhoneSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (smallPhoneSize * fontMultiplier);
        }
    }

    static int getMediumPhoneSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            return (int) (mediumPhoneSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (mediumPhoneSize * fontMultiplier);
        }
    }

    static int getLargePhoneSize(boolean themedFont, String fontSize) {
        double fontMultiplier = getFontSizeMultiplier(fontSize);
        if (themedFont) {
            // Largest phone value: 22 × 2.0 × 1.5 = 66 sp for themed "Extra Large".
            return (int) (largePhoneSize * fontMultiplier * themeMultiplier);
        } else {
            return (int) (largePhoneSize * fontMultiplier);
        }
    }

    static double getFontSizeMultiplier(String fontSize) {
        // Switching on a String calls its hashCode, so a null fontSize throws
        // NullPointerException; the callers here pass a preference read with "Default" as the
        // fallback.
        switch (fontSize) {
            case "Small":
                return 0.5;
            case "Large":
                return 1.5;
            case "Extra Large":
                return 2.0;
            case "Default":
            // Any unrecognised string lands here together with "Default" and yields 1, leaving
            // base sizes unchanged.
            default:
                return 1;
        }
    }
}
