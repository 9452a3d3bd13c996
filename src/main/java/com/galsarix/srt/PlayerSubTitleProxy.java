package com.galsarix.srt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player's subtitles: reads an .srt file and gives the line shown at a time of the video.
 */
public class PlayerSubTitleProxy {

    /**
     * Matches "hh:mm:ss,mmm --> hh:mm:ss,mmm". A comma or a dot may come before the milliseconds,
     * and spaces around the arrow are optional.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    /** The lines by start time, or null while the file is not there (yet). */
    public SubTitleTreeMap mTuziSubTitleInfoTreeMap;
    private String path;

    public void loaderSubTitle(String path) {
        this.path = path;
        mTuziSubTitleInfoTreeMap = read(path);
    }

    /** Reads the file at the time given if it was not there when loading (still downloading). */
    public void updatCurrentSubTitle(long position) {
        // Rereads only while no map is loaded. Once any file has been read, even one with no
        // lines, later calls do nothing.
        if (mTuziSubTitleInfoTreeMap == null && path != null) {
            mTuziSubTitleInfoTreeMap = read(path);
        }
    }

    private static SubTitleTreeMap read(String path) {
        File file = new File(path);
        // Returns null, not an empty map, so updatCurrentSubTitle keeps trying until the file
        // appears.
        if (!file.isFile()) {
            return null;
        }
        String text;
        try {
            // The byte-order mark is removed so it does not stick to the first cue.
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\uFEFF", "");
        } catch (IOException e) {
            return null;
        }
        SubTitleTreeMap map = new SubTitleTreeMap();
        // Carriage returns are dropped first, so CRLF files split into blocks on blank lines just
        // as LF files do.
        for (String block : text.replace("\r", "").split("\n\\s*\n")) {
            String[] lines = block.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                // The first line with a time range starts the cue. Lines before it (the cue
                // number) are skipped, and every line after it is the text.
                Matcher m = TIMES.matcher(lines[i]);
                if (m.find()) {
                    StringBuilder line = new StringBuilder();
                    for (int j = i + 1; j < lines.length; j++) {
                        line.append(j > i + 1 ? "\n" : "").append(lines[j].trim());
                    }
                    // If two cues share a start time, the later one replaces the earlier.
                    map.put(millis(m, 1), new SubTitleLine(millis(m, 5), line.toString()));
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Example: 01:02:03,450 gives ((1*60+2)*60+3)*1000+450 = 3723450 ms.
     */
    private static long millis(Matcher m, int first) {
        return ((Long.parseLong(m.group(first)) * 60 + Long.parseLong(m.group(first + 1))) * 60
                + Long.parseLong(m.group(first + 2))) * 1000 + Long.parseLong(m.group(first + 3));
    }

    static final class SubTitleLine {
        final long end;
        final String text;

        SubTitleLine(long end, String text) {
            this.end = end;
            this.text = text;
        }
    }

    /** Subtitle lines by their start time in milliseconds. */
    public static final class SubTitleTreeMap extends TreeMap<Long, SubTitleLine> {

        /** The line shown at the time (milliseconds), or "" between lines. */
        public String getByMins(long time) {
            // floorEntry gives the last line starting at or before time. That line shows through
            // its end inclusive, and before the first line the result is "".
            Map.Entry<Long, SubTitleLine> e = floorEntry(time);
            return e != null && time <= e.getValue().end ? e.getValue().text : "";
        }
    }
}
