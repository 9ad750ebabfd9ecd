/*
 * Builds a shuffled deck of the flag numbers 1 to FlagData.FLAGS.length - 1 and hands them out one
 * at a time as new FlagData objects until the deck is empty.
 */
package com.ellalor.game.match_flags_plus.common;

import java.util.ArrayList;
import java.util.Collections;

public class FlagManager {

    private int remaining; 
    private ArrayList<Integer> flagList;

    public FlagManager() {
        // Card 0 is left out: saving it as collected would overwrite the collection's marker
        // under prefs key "0".
        this.remaining = FlagData.FLAGS.length - 1;
        this.flagList = new ArrayList<Integer>(remaining);
        for (int i = 0; i < remaining; i++) {
        	this.flagList.add(i, i + 1);
        }
        Collections.shuffle(this.flagList);
    }

    public int getRemaining() {
        return remaining;
    }

    public FlagData drawNextCard() {
        FlagData ret;
        // Drawing from an empty deck logs an error and returns null, so callers must check the
        // result.
        if (remaining <= 0) {
            Log.e("error", "no card remaining");
            ret = null;
        } else {
        	// remaining is both the number of cards left and the next index read, so draws consume
        	// the list from its end without removing items; with 3 cards left, the draw reads
        	// index 2.
        	remaining--;
        	int i = flagList.get(remaining);
        	ret = new FlagData(i);
        }
        return ret;
    }    
}
