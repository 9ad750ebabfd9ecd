/*
 * Holds the game's shared settings as static fields of one class with no methods: card counts and
 * suit codes, pixel sizes for cards, buttons, coins and score panels, menu and state codes,
 * flag-card number ranges, text keys, and a table of ten 0/1 flags per card. The final fields are
 * compile-time constants. The non-final fields are shared mutable state: any caller can overwrite
 * them, and every later reader sees the new value. Many sizes come as a plain field and a Fix
 * field with the same starting value, but nothing here keeps the two equal afterwards.
 * CardCountryConstants has 201 rows, and row i begins with i, so index and first element agree for
 * 0 to 200, while card numbers 201 to 255 have no row.
 */
package com.ellalor.game.match_flags_plus.card;

import android.graphics.Color;

/**
 * Silences the unused and constant-condition warnings for the whole class, since open, close and
 * the other finals are compile-time constants that make comparisons against them constant.
 */
@SuppressWarnings(value = {"unused", "ConstantConditions"})
public class Define {
    // A boolean state can be compared against these names instead of bare literals; close is false
    // and open is true.
    public final static boolean close = false;
    public final static boolean open = true;

    // With 256 cards, valid card numbers run from 0 to 255, and the last flag range below ends
    // exactly at 255.
    public final static int numCard = 256;
    // numPlayerCardInit (4) is half of numPlayerCard (8); change them together if a starting count
    // must never exceed the maximum.
    public final static int numPlayerCard = 8;
    public final static int numPlayerCardInit = 4;
    // numOfSub times numOfEachSub gives 4 × 13 = 52, and the four suit codes below run 1 to 4 to
    // match numOfSub.
    public final static int numOfSub = 4;
    public final static int numOfEachSub = 13;
    // The source card is 150 wide by 180 high. Drawing it at CardWidth by CardHeight scales width
    // by 83/150 ≈ 0.55 and height by 105/180 ≈ 0.58, so the shape shifts slightly.
    public final static int CardWidthOrg  = 150; //Source card width
    public final static int CardHeightOrg = 180; //Source card height
    // These pairs are non-final, so they can be reassigned at run time. They start at ratios of
    // 200:300 (2:3) and 350:450 (7:9), which differ from the 150:180 source.
    public static int CardWidthFix  = 200; //Source card width
    public static int CardHeightFix = 300; //Source card height
    public static int CardWidthFix1 = 350; //Source card width
    public static int CardHeightFix1= 450; //Source card height
    // Reassign CardHeight and CardWidth together, or the drawn card's aspect ratio drifts further
    // from the starting 105 by 83.
    public static int CardHeight    = 105; //Dest card height after scale
    public static int CardWidth     = 83; //Dest card width after scale
    // Both text sizes start at 18f; only the plain one is meant to differ from the Fix copy once
    // changed.
    public static float noticeTextSizeFix = 18f;
    public static float noticeTextSize = 18f;
    // The fixed 80 by 60 size keeps a 4:3 height-to-width ratio, unlike the 180 by 150 source.
    public final static int heightCard = 80;
    public final static int widthCard = 60;
    public final static int offset = 10;

    // Suit codes start at 1, so 0 is never a suit, and indexing a 0-based array of numOfSub
    // entries needs suit - 1.
    public final static int spade = 1;
    public final static int club = 2;
    public final static int diamond = 3;
    public final static int heart = 4;

    // These image codes run 1 to 5. ScoreIcon shares the value 2 with SCORE and QUIT_GAME, so the
    // codes only stay distinct within their own group.
    public final static int background = 1;
    public final static int ScoreIcon = 2;
    public final static int buttonIcon = 3;
    public final static int available = 4;
    public final static int unvailable = 5;

    // Color.argb takes alpha first; 200 of 255 gives about 78% opacity, drawn with a stroke width
    // of 5f.
    public static final int colorOfRender = Color.argb(200,255,142,30);
    public static final float widthOfRender = 5f;
    // Alpha 255 makes the layout colour fully opaque.
    public static final int colorLayout = Color.argb(255,34,139,34);

    // SCORE and QUIT_GAME both equal 2, so a single switch cannot list both as case labels without
    // a duplicate-label compile error.
    public final static int SCORE = 2;
    public final static int SETTING = 1;
    public final static int QUIT_GAME = 2;
    public final static int RULE = 3;

    // WIN_GAME equals SETTING (both 1), so a value alone cannot tell which group it came from.
    public final static int WIN_GAME = 1;
    public final static int numOfCoin = 3;
    public final static float paddingTopCardCPU = 20f;
    // startX and startY are fixed float coordinates, unlike the adjustable sizes around them.
    public final static float startX = 270f;
    public final static float startY = 340f;

    // The coin size starts square at 32 by 32 and can be reassigned.
    public static float coinWidth = 32;
    public static float coinHeight= 32;

    // Button sizes start at 50 by 120, matching ButtonHeightFix and ButtonWidthFix further down.
    public static float ButtonHeight = 50;
    public static float ButtonWidth = 120;
    // Both margins start at 10; only the plain one is expected to be changed.
    public static float playerDisToSide = 10;
    public static float playerDisToSideFix = 10;

    // The open-button image starts at 108 by 93 in both the plain and Fix fields.
    public static float ImageOpenButtonHeight = 108;
    public static float ImageOpenButtonWidth  = 93;
    public static float ImageOpenButtonHeightFix = 108;
    public static float ImageOpenButtonWidthFix = 93;

    // The score panel starts at 70 by 137 in both the plain and Fix fields.
    public static float playerScoreHeight = 70;
    public static float playerScoreWidth = 137;
    public static float playerScoreHeightFix = 70;
    public static float playerScoreWidthFix = 137;

    // These are the Fix copies of ButtonHeight and ButtonWidth, with the same starting 50 by 120.
    public static float ButtonHeightFix = 50;
    public static float ButtonWidthFix = 120;

    // Read as inclusive bounds: Olympic 247 to 255 covers 9 numbers, reverse 220 to 246 covers 27,
    // and skip 193 to 219 covers 27. Together they tile 193 to 255 with no gap or overlap, so a
    // number there matches exactly one range when tested with >= start and <= end.
    public final static int OLYMPIC_FLAG_START_NUMBER = 247;
    public final static int OLYMPIC_FLAG_END_NUMBER = 255;
    public final static int REVERSE_FLAG_START_NUMBER = 220;
    public final static int REVERSE_FLAG_END_NUMBER = 246;
    public final static int SKIP_FLAG_START_NUMBER = 193;
    public final static int SKIP_FLAG_END_NUMBER = 219;
    // Any lookup compares the string values, not the field names; ROUND_STRING holds different
    // text from its name, and editing a literal changes the key itself.
    public final static String ROUND_STRING = "NUMBER_STRING";
    public final static String TARGET_STRING ="TARGET_STRING";
    public final static String SOOUND_STRING ="SOUND";

    // The default status is false, the same value as close.
    public final static boolean of_status_default = false;

    // Each row: card number followed by ten 0/1 attribute flags
    public final static int[][] CardCountryConstants = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {2, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
            {3, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
            {4, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1},
            {5, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0},
            {6, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {7, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
            {8, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {9, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {10, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0},
            {11, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {12, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {13, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {14, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1},
            {15, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {16, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {17, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0},
            {18, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0},
            {19, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0},
            {20, 1, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {21, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {22, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1},
            {23, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
            {24, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0},
            {25, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {26, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1},
            {27, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {28, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0},
            {29, 1, 0, 0, 0, 0, 0, 1, 1, 1, 0},
            {30, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {31, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {32, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0},
            {33, 0, 0, 0, 1, 0, 1, 0, 1, 1, 0},
            {34, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
            {35, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0},
            {36, 0, 0, 0, 1, 0, 0, 1, 1, 1, 0},
            {37, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
            {38, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {39, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
            {40, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0},
            {41, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {42, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1},
            {43, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
            {44, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {45, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {46, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            {47, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {48, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1},
            {49, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {50, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
            {51, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1},
            {52, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0},
            {53, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {54, 0, 0, 0, 1, 0, 1, 0, 1, 1, 0},
            {55, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {56, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
            {57, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {58, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {59, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {60, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {61, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {62, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0},
            {63, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0},
            {64, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0},
            {65, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0},
            {66, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {67, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1},
            {68, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1},
            {69, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0},
            {70, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0},
            {71, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {72, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
            {73, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {74, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0},
            {75, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {76, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1},
            {77, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {78, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
            {79, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0},
            {80, 0, 0, 1, 0, 0, 0, 1, 1, 0, 0},
            {81, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {82, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {83, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1},
            {84, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0},
            {85, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {86, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0},
            {87, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {88, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
            {89, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0},
            {90, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0},
            {91, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {92, 0, 0, 1, 0, 0, 0, 1, 1, 1, 0},
            {93, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0},
            {94, 0, 0, 0, 0, 1, 0, 1, 1, 0, 0},
            {95, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {96, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {97, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {98, 0, 0, 0, 1, 0, 1, 1, 1, 0, 0},
            {99, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0},
            {100, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {101, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0},
            {102, 0, 0, 0, 1, 0, 1, 0, 1, 0, 1},
            {103, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {104, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0},
            {105, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0},
            {106, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0},
            {107, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0},
            {108, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0},
            {109, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {110, 0, 1, 0, 0, 0, 1, 0, 1, 0, 1},
            {111, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0},
            {112, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
            {113, 1, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {114, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0},
            {115, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0},
            {116, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0},
            {117, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
            {118, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {119, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0},
            {120, 0, 0, 0, 1, 0, 1, 0, 1, 1, 0},
            {121, 0, 0, 1, 0, 0, 1, 1, 1, 0, 0},
            {122, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {123, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
            {124, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0},
            {125, 0, 1, 0, 0, 0, 1, 0, 0, 1, 1},
            {126, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1},
            {127, 0, 0, 0, 1, 0, 1, 0, 0, 0, 1},
            {128, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0},
            {129, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
            {130, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0},
            {131, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {132, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {133, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1},
            {134, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            {135, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
            {136, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {137, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {138, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1},
            {139, 0, 0, 0, 1, 0, 1, 0, 0, 1, 0},
            {140, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {141, 0, 0, 1, 0, 0, 1, 0, 1, 0, 1},
            {142, 0, 0, 0, 0, 0, 1, 0, 1, 0, 1},
            {143, 0, 0, 0, 1, 0, 1, 0, 1, 0, 1},
            {144, 0, 0, 0, 1, 0, 1, 1, 1, 1, 0},
            {145, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {146, 0, 0, 0, 1, 0, 1, 0, 1, 1, 1},
            {147, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {148, 0, 0, 0, 1, 0, 0, 1, 1, 1, 0},
            {149, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0},
            {150, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {151, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0},
            {152, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {153, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
            {154, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0},
            {155, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {156, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {157, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0},
            {158, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {159, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {160, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0},
            {161, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {162, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {163, 0, 0, 0, 0, 0, 1, 0, 0, 1, 1},
            {164, 0, 0, 0, 0, 0, 1, 1, 1, 0, 1},
            {165, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0},
            {166, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {167, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0},
            {168, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0},
            {169, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1},
            {170, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0},
            {171, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {172, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0},
            {173, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {174, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {175, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {176, 0, 0, 0, 1, 0, 0, 0, 1, 1, 0},
            {177, 0, 0, 1, 0, 0, 1, 0, 1, 1, 0},
            {178, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {179, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {180, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1},
            {181, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {182, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
            {183, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0},
            {184, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
            {185, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
            {186, 0, 0, 0, 0, 0, 1, 0, 1, 1, 1},
            {187, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0},
            {188, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0},
            {189, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0},
            {190, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1},
            {191, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0},
            {192, 0, 0, 0, 1, 0, 0, 1, 1, 1, 0},
            {193, 0, 0, 0, 1, 0, 0, 1, 0, 1, 1},
            {194, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {195, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {196, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {197, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {198, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {199, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {200, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}
    };
}
