/*
 * Presents a fixed cue list as a subtitle with one event at time 0. Every time query, before or
 * after that event, gets the same cues, and no further event is ever reported.
 */
package com.google.android.exoplayer2.text.dvb;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

final class SingleEventSubtitle implements Subtitle {
    private final List<Cue> cues;

    public SingleEventSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        // There is never a later event, so every time maps to C.INDEX_UNSET.
        return C.INDEX_UNSET;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public int getEventTimeCount() {
        return 1;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public long getEventTime(int index) {
        return 0L;
    }

    @Override // com.google.android.exoplayer2.text.Subtitle
    public List<Cue> getCues(long timeUs) {
        // Returns the very list held since construction for any timeUs, including negative ones.
        return this.cues;
    }
}
