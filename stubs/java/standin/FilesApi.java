package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the media file hosts (cdn.example, files.example): every path is a file whose body is
 * made from the path. A .srt path is a small valid SRT subtitle file naming the path; any other path
 * (videos) is a run of SIZE bytes drawn from the path, the same on every request. A "Range: bytes=a-[b]"
 * request gets the part asked for (206), as for a resumed download.
 */
public final class FilesApi {

    /** The length of every file that is not a subtitle file. */
    public static final int SIZE = 256 * 1024;

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private FilesApi() {
    }

    public static void register(StandInServer s) {
        for (String host : new String[]{"cdn.example", "files.example"}) {
            s.route(host, null, "/.*", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return serve(r);
                }
            });
        }
    }

    /** The whole body of the file at path. */
    public static byte[] body(String path) {
        if (path.endsWith(".srt")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            return ("1\r\n00:00:00,500 --> 00:00:02,000\r\n" + name + " one\r\n\r\n"
                    + "2\r\n00:00:02,500 --> 00:00:04,000\r\n" + name + " two\r\n\r\n"
                    + "3\r\n00:00:04,500 --> 00:01:00,000\r\n" + name + " three\r\n").getBytes(StandardCharsets.UTF_8);
        }
        byte[] b = new byte[SIZE];
        long x = path.hashCode();
        for (int i = 0; i < b.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            b[i] = (byte) (x >>> 56);
        }
        return b;
    }

    private static StandInServer.Response serve(StandInServer.Request r) {
        byte[] all = body(r.path);
        String type = r.path.endsWith(".srt") ? "text/plain; charset=utf-8" : "video/mp4";
        String range = r.header("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            StandInServer.Response res = new StandInServer.Response(200, type, all);
            res.headers.put("Accept-Ranges", "bytes");
            return res;
        }
        long from = Long.parseLong(m.group(1));
        long to = m.group(2).isEmpty() ? all.length - 1 : Math.min(Long.parseLong(m.group(2)), all.length - 1);
        if (from >= all.length || from > to) {
            StandInServer.Response res = new StandInServer.Response(416, type, new byte[0]);
            res.headers.put("Content-Range", "bytes */" + all.length);
            return res;
        }
        StandInServer.Response res = new StandInServer.Response(206, type, Arrays.copyOfRange(all, (int) from, (int) to + 1));
        res.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        res.headers.put("Accept-Ranges", "bytes");
        return res;
    }
}
