/*
 * Holds the game's shared constants: preference and request key fragments, server path pieces,
 * pixel sizes, coin denominations, region and shape tags, and integer codes for players, results
 * and dialogs. Every field except TYPE_FACE is a static final primitive or String, so its value is
 * inlined into the classes that read it, and those classes must be recompiled after a change.
 * TYPE_FACE is the one mutable field and acts as shared global state. THUMB_WIDTH and THUMB_HEGHT
 * set the pixel size of each cell in ImageAdapter.
 */
package com.ellalor.game.match_flags_plus.common;

import android.graphics.Typeface;

public class Const {
    /**
     * HIGH_SCORE's value is spelled "_hight_score", and any code matching on it needs that exact
     * text.
     */
    public static final String HIGH_SCORE = "_hight_score";
    public static final String USER_NAME = "_user_name";
    public static final String DEVICE = "_device";
    public static final String ID = "_id";
    public static final String LOCALE = "_locale";
    public static final String PUBLIC_KEY_NAME = "_key_1";
    public static final String HIGH_SCORE_NAME = "_key_2";
    /**
     * START, NUMBER and ALL_PLAYER end in '=', AND is '&', and TOP_HIGH_SCORE ends in '?', so they
     * concatenate into a query string. For example, TOP_HIGH_SCORE + START + 0 + AND + NUMBER + 10
     * yields "/top_high_score?_start=0&_number=10".
     */
    public static final String START = "_start=";
    public static final String TRUE = "true";
    public static final String NUMBER = "_number=";
    public static final String ALL_PLAYER = "_all_player=";
    /**
     * Unlike the other '='-terminated fragments, LAST_VISIT already carries its value, so nothing
     * follows it.
     */
    public static final String LAST_VISIT = "_last_visit=true";
    public static final String AND = "&";
    public static final int BANNER_HEIGHT = 50;
    public static final int THUMB_HEGHT = 134;
    public static final int THUMB_WIDTH = 100;
    /**
     * These are declared as float so that ratios against them are computed in floating point
     * rather than truncated by integer division.
     */
    public static final float BG_WIDTH = 900;
    public static final float BG_HEIGHT = 1400;
    public static final float SCREEN_HEIGHT = 800;
    public static final float SCREEN_WIDTH = 480f;
    public static final String BG_ON = "bg_on";
    public static final String SETTING_SOUND = "setting_sound";
    public static final String DATA_COIN = "data_coin";
    /**
     * DEFALUT_VALUE_COIN has the same value as COIN_1000 but is a separate constant, so changing
     * one leaves the other as it is.
     */
    public static final int COIN_1 = 1;
    public static final int COIN_5 = 5;
    public static final int COIN_25 = 25;
    public static final int COIN_100 = 100;
    public static final int COIN_500 = 500;
    public static final int COIN_1000 = 1000;
    public static final int DEFALUT_VALUE_COIN = 1000;
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String COIN_PLAYER = "coin_player";
    public static final String COIN_CPU = "coin_cpu";
    public static final String COIN_BET_PLAYER = "coin_bet_player";
    /**
     * FLAGVIEW_* values carry a "FLAG_" prefix, while the SHAPE* constants further down hold the
     * bare suffix; for example, FLAGVIEW_SHAPE02 is "FLAG_SHAPE02" and SHAPE02 is "SHAPE02".
     */
    public static final String FLAGVIEW_AFRICA = "FLAG_AFRICA";
    public static final String FLAGVIEW_AMERICA = "FLAG_AMERICA";
    public static final String FLAGVIEW_ARAB = "FLAG_ARAB";
    public static final String FLAGVIEW_ASIA = "FLAG_ASIA";
    public static final String FLAGVIEW_EURO = "FLAG_EURO";
    public static final String FLAGVIEW_OCEAN = "FLAG_OCEAN";
    public static final String FLAGVIEW_CLOSE = "FLAG_CLOSE";
    public static final String FLAGVIEW_OLYMPIC = "FLAG_OLYMPIC";
    public static final String FLAGVIEW_SHAPE01 = "FLAG_SHAPE01";
    public static final String FLAGVIEW_SHAPE02 = "FLAG_SHAPE02";
    public static final String FLAGVIEW_SHAPE03 = "FLAG_SHAPE03";
    public static final String FLAGVIEW_SHAPE04 = "FLAG_SHAPE04";
    public static final String FLAGVIEW_SHAPE05 = "FLAG_SHAPE05";
    public static final String FLAGVIEW_SHAPE06 = "FLAG_SHAPE06";

    public static final int HEIGHT_IMG_TITLE = 435;
    public static final int HEIGHT_BUTTOM = 125;
    public static final int HEIGHT_SUF = 148;
    public static final int WIDTH_IMG_TITLE = 755;
    public static final int WIDTH_BUTTOM = 424;
    public static final int WIDTH_SUF = 148;
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String TOP_HIGH_SCORE = "/top_high_score?";
    public static final String TOP_ONE_SCORE = "/top_one_score?";
    public static final String RECEIVE_SCORE = "/receive_score";
    public static final String EVENT_MESSAGE_PAUSE = "PAUSE";
    public static final String UPDATE_POSITION = "/update_position";
    /**
     * These int codes share one space and several coincide: ID_PLAYER_1 and ID_EXIT_GAME are 1,
     * ID_CENTER and ID_GAME_OVER are 2, ID_PLAYER_2 and ID_PLAYER_WIN are 3, ID_CPU_1 and
     * ID_CPU1_WIN are 4, ID_CPU_2 and ID_PLAYER2_WIN are 5, ID_CPU_3 and ID_PLAYER_LOSE are 6, and
     * ID_OPPONENT_WIN and ID_NOTICE_EXIT_GAME are 8. Because of this, a single switch cannot list
     * both members of a pair as case labels.
     */
    public static final int ID_CPU = 0;
    public static final int ID_PLAYER_1 = 1;
    public static final int ID_CENTER = 2;
    public static final int ID_PLAYER_2 = 3;
    public static final int ID_CPU_1 = 4;
    public static final int ID_CPU_2 = 5; // cpu2
    public static final int ID_CPU_3 = 6; // cpu3
    public static final int ID_PLAYER_LOSE = 6; // player lose
    public static final int ID_PLAYER_DRAW = 7; //draw
    public static final int ID_PLAYER_WIN = 3; //player win
    public static final int ID_OPPONENT_WIN = 8; //cpu win
    public static final int ID_NEXT_ROUND = 13; // next round
    public static final int ID_SHOW_SCORE =  14; //show score
    public static final int ID_OPPONENT_LOSE = 15; // cpu lose
    public static final int ID_HAS_CPU_LOSE = 20;
    public static final int ID_GAME_OVER = 2; // GAME_OVER
    /**
     * Path constants such as TOP_HIGH_SCORE, RECEIVE_SCORE and ROW_PLAYER start with '/' and are
     * shaped to be appended to this base.
     */
    public static final String URL_SERVER = "http://game-server.example/game/black-jack";
    public static final String ROW_PLAYER = "/row_player";
    public static final String SERVER_DATE = "/day_server";
    public static final String DEVICE_ANDROID = "android";
    public static final String STR_PLAYER_NAME = "You";
    public static final String STR_OPPONENT_NAME = "Opponent";
    public static final String STR_CPU1_NAME = "Cpu1";
    public static final String STR_CPU2_NAME = "Cpu2";
    public static final String STR_CPU3_NAME = "Cpu3";
    public static final int ID_EXIT_GAME = 1;
    public static final int ID_NOTICE_EXIT_GAME = 8;
    public static final int NUMBER_ROUND = 4;
    public static final int MAX_VALUE_CARD = 21;
    public static final float DELTA_TWO_CARD = 10.0f;
    public static final int MAX_VALUE_DEALER_STOP = 17;

    public static final String SHAPE02 = "SHAPE02";
    public static final String SHAPE01 = "SHAPE01";
    public static final String SHAPE03 = "SHAPE03";
    public static final String SHAPE04 = "SHAPE04";
    public static final String SHAPE05 = "SHAPE05";
    public static final String SHAPE06 = "SHAPE06";

    /**
     * This field is not final and stays null until some code assigns it, so readers must handle
     * null or run after that assignment.
     */
    public static Typeface TYPE_FACE = null;
    public static final int MAX_NUM_CARD = 5;
    public static final int MIN_VALUE_CARD = 13;
    public static final int ID_CLOSE_DIALOG = 18;
    public static final int ID_CPU1_WIN = 4;
    public static final int ID_CPU1_LOSE = 9;
    public static final int ID_CPU2_WIN = 12;
    public static final int ID_CPU2_LOSE = 11;
    public static final int ID_CPU3_WIN = 17;
    public static final int ID_CPU3_LOSE = 16;
    public static final int ID_PLAYER2_WIN = 5;
    /**
     * PLAY_TRUE and PLAY_FALSE are plain aliases of the boolean literals.
     */
    public static final boolean PLAY_TRUE = true;
    public static final boolean PLAY_FALSE = false;
    /**
     * IS_LOSE and IS_WIN are negative, so they cannot collide with any of the ID_ codes, which all
     * lie between 0 and 20.
     */
    public static final int IS_LOSE = -2;
    public static final int IS_WIN = -3;
    public static final int ID_PAUSE_DIALOG = 19;
    public static final int ID_PLAYER2_LOSE = 10;
}
