// Stand-in for the app's PHP server (a test/run stand-in): answers the app's calls from data.txt.
package pushconserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Serves /PHP/Controller/method/Name/value/... on 127.0.0.1, every answer computed from the request and data.txt. */
public final class StandInServer {
    record Job(String id, String gcmc, String sgdw, BigDecimal lat, BigDecimal lng) {}
    record Task(String id, String bh, String jobId, String jzfs, String bwmc, BigDecimal jhsl, String tbh, int off) {}
    record Disp(String no, String taskId, String clbh, String time, BigDecimal scsl, BigDecimal yssl, int off) {}
    record Truck(String clbh, String cph, String sjxm, String zy, BigDecimal lat, BigDecimal lng, BigDecimal angle,
                 BigDecimal rate, BigDecimal oil, BigDecimal yj, int yczt, String pjbh) {}

    static final String PREFIX = "FT-";
    static final int PAGE = 10;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("u-M-d");

    private final HttpServer http;
    private final String version;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Job> jobs = new TreeMap<>(StandInServer::byId);
    private final Map<String, Task> tasks = new TreeMap<>(StandInServer::byId);
    private final Map<String, Disp> disps = new TreeMap<>(StandInServer::byId);
    private final Map<String, Truck> trucks = new TreeMap<>(StandInServer::byId);
    private final Map<String, List<Disp>> taskDisps = new HashMap<>();
    private String updateText = "", plantLat = "0", plantLng = "0";

    private StandInServer(HttpServer http, String version) throws IOException {
        this.http = http;
        this.version = version;
        load();
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port, String version) throws IOException {
        String v = new BigDecimal(version == null ? "1.0" : version.trim()).toPlainString();
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer s = new StandInServer(h, v);
        h.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String base() { return "http://127.0.0.1:" + port() + "/PHP/"; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(s.base());
    }

    /** Numeric ids sort by value, others as text. */
    static int byId(String a, String b) {
        boolean na = a.matches("\\d+"), nb = b.matches("\\d+");
        int c = na && nb ? new BigDecimal(a).compareTo(new BigDecimal(b)) : na != nb ? (na ? -1 : 1) : 0;
        return c != 0 ? c : a.compareTo(b);
    }

    // ---------------------------------------------------------------- data
    private void load() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.txt")) {
            if (in == null) throw new IOException("data.txt not found next to StandInServer");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8));
            String line;
            int n = 0;
            while ((line = r.readLine()) != null) {
                n++;
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                int want = switch (f[0]) {
                    case "plant", "user" -> 3; case "update" -> 2; case "job" -> 6; case "task" -> 9;
                    case "dispatch" -> 8; case "truck" -> 13; default -> -1; };
                if (f.length != want) throw new IllegalStateException("data.txt line " + n + ": bad record");
                switch (f[0]) {
                    case "plant" -> { plantLat = f[1]; plantLng = f[2]; }
                    case "update" -> updateText = f[1];
                    case "user" -> users.put(f[1], f[2]);
                    case "job" -> jobs.put(f[1], new Job(f[1], f[2], f[3], dec(f[4]), dec(f[5])));
                    case "task" -> tasks.put(f[1], new Task(f[1], f[2], f[3], f[4], f[5], dec(f[6]), f[7], Integer.parseInt(f[8])));
                    case "dispatch" -> disps.put(f[1], new Disp(f[1], f[2], f[3], f[4], dec(f[5]), dec(f[6]), Integer.parseInt(f[7])));
                    default -> trucks.put(f[1], new Truck(f[1], f[2], f[3], f[4], dec(f[5]), dec(f[6]), dec(f[7]), dec(f[8]),
                            dec(f[9]), dec(f[10]), Integer.parseInt(f[11]), f[12]));
                }
            }
        }
        for (Disp d : disps.values()) taskDisps.computeIfAbsent(d.taskId(), k -> new ArrayList<>()).add(d);
        Comparator<Disp> order = Comparator.comparingInt(Disp::off).thenComparing(Disp::time).thenComparing(Disp::no, StandInServer::byId);
        taskDisps.values().forEach(l -> l.sort(order));
    }

    static BigDecimal dec(String s) { return new BigDecimal(s); }

    // ---------------------------------------------------------------- HTTP
    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.startsWith("/PHP/")) { notFound(ex); return; }
            String[] seg = raw.substring(5).split("/");
            for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i], UTF_8);
            String path = seg.length >= 2 ? seg[0] + "/" + seg[1] : "";
            Map<String, String> p = new HashMap<>();
            for (int i = 2; i < seg.length; i += 2) p.put(seg[i], i + 1 < seg.length ? seg[i + 1] : "");
            if (path.equals("Apk/pushconApp.apk")) { apk(ex); return; }
            Object answer = answer(path, p);
            if (answer == null) notFound(ex);
            else send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(UTF_8));
        } catch (IllegalArgumentException | DateTimeParseException e) {
            send(ex, 400, "text/plain; charset=utf-8", ("bad request: " + e.getMessage()).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void apk(HttpExchange ex) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("pushconApp.apk")) {
            if (in == null) { notFound(ex); return; }
            send(ex, 200, "application/vnd.android.package-archive", in.readAllBytes());
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private Object answer(String path, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        String bh = p.getOrDefault("SCRW_BH", "");
        switch (path) {
            case "Login/PushUser": {
                String pass = users.get(p.getOrDefault("name", ""));
                return obj("status", pass != null && pass.equals(p.get("pass")) ? 1 : 0);
            }
            case "Login/ChechVersion":
                return obj("Version", new BigDecimal(version), "UpdateText", updateText.replace("{v}", version));
            case "Cheliangdiaodu/Cheliangdiaodu_a":
                return list(page(tasksIn(today, today).filter(search(p, t -> List.of(t.bh(), t.bwmc(), job(t).gcmc())))
                        .map(this::boardRec).toList(), p));
            case "Cpgongchengkh/CpGongChengKH": {
                LocalDate a = date(p, "FromTM", today), b = date(p, "ToTM", a);
                Map<String, List<Task>> byJob = tasksIn(a, b).collect(Collectors.groupingBy(Task::jobId));
                return list(page(jobs.values().stream().filter(j -> byJob.containsKey(j.id()))
                        .filter(search(p, j -> List.of(j.id(), j.gcmc(), j.sgdw())))
                        .map(j -> jobRec(j, byJob.get(j.id()))).toList(), p));
            }
            case "Shengcrw/SelectSCRW": {
                LocalDate a = date(p, "FromTM", today);
                String id = p.getOrDefault("GCKH_ID", "");
                return list(tasksIn(a, a).filter(t -> t.jobId().equals(id)).map(this::taskRec).toList());
            }
            case "Shengcrw/cpShengChanRW_CX": {
                LocalDate a = date(p, "FromTM", today), b = date(p, "ToTM", a);
                return list(page(tasksIn(a, b).filter(search(p, t -> List.of(t.bh(), t.bwmc(), job(t).gcmc())))
                        .map(this::taskRec).toList(), p));
            }
            case "Fatys/FaTYS": {
                LocalDate a = date(p, "FromTM", today), b = date(p, "ToTM", a);
                return list(dispsOf(p.getOrDefault("SCRW_ID", ""), a, b));
            }
            case "Fatys/cpFaTongYS": {
                LocalDate a = date(p, "FromTM", today);
                return list(page(dispsOf(p.getOrDefault("SCRW_ID", ""), a, a), p));
            }
            case "Cheliangdiaodu/getTruck_Marker":
                return trucks(t -> bh.equals(taskBh(t)));
            case "Cheliangdiaodu/getTruck_Marker_FTYS_BH": {
                String no = p.getOrDefault("FTYS_BH", "");
                return trucks(t -> !no.isEmpty() && t.pjbh().equals(no));
            }
            case "Cheliangdiaodu/getTruck_Marker_YSCL_BH":
                return trucks(t -> t.clbh().equals(p.getOrDefault("YSCL_BH", "")));
            case "Cheliangdiaodu/getTruck_Marker_YSCL_ST":
                return trucks(t -> bh.equals(taskBh(t)) && going(t));
            case "Cheliangdiaodu/getTruck_Marker_YSCL_EN":
                return trucks(t -> bh.equals(taskBh(t)) && coming(t));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- queries
    static LocalDate date(Map<String, String> p, String name, LocalDate dflt) {
        String s = p.get(name);
        return s == null || s.isEmpty() ? dflt : LocalDate.parse(s.trim(), DATE);
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        String s = p.getOrDefault("PageNo", "1");
        int n = Integer.parseInt(s.isEmpty() ? "1" : s.trim());
        if (n < 1) throw new IllegalArgumentException("PageNo " + n);
        long from = (long) (n - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + PAGE));
    }

    static <T> Predicate<T> search(Map<String, String> p, java.util.function.Function<T, List<String>> texts) {
        String s = p.getOrDefault("Search", "").trim().toLowerCase(Locale.ROOT);
        return x -> s.isEmpty() || texts.apply(x).stream().anyMatch(t -> t.toLowerCase(Locale.ROOT).contains(s));
    }

    static Map<String, Object> list(List<?> results) { return obj("status", results.size(), "results", results); }

    private java.util.stream.Stream<Task> tasksIn(LocalDate a, LocalDate b) {
        LocalDate today = LocalDate.now();
        return tasks.values().stream().filter(t -> inRange(today.plusDays(t.off()), a, b));
    }

    static boolean inRange(LocalDate d, LocalDate a, LocalDate b) { return !d.isBefore(a) && !d.isAfter(b); }

    private Job job(Task t) { return jobs.get(t.jobId()); }
    private List<Disp> dispsOf(Task t) { return taskDisps.getOrDefault(t.id(), List.of()); }
    private Task taskOf(Truck t) { Disp d = disps.get(t.pjbh()); return d == null ? null : tasks.get(d.taskId()); }
    private String taskBh(Truck t) { Task k = taskOf(t); return k == null ? null : k.bh(); }
    static boolean going(Truck t) { return t.yczt() == 1 || t.yczt() == 2 || t.yczt() == 3; }
    static boolean coming(Truck t) { return t.yczt() == 6 || t.yczt() == 7; }

    static BigDecimal sum(List<Disp> l, boolean produced) {
        return total(l.stream().map(produced ? Disp::scsl : Disp::yssl));
    }

    static String txt(BigDecimal d) { return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString(); }

    private Map<String, Object> trucks(Predicate<Truck> keep) {
        return list(trucks.values().stream().filter(keep).map(this::truckRec).toList());
    }

    /** "N辆" for several trucks, the truck number for one, null for none. */
    private String badge(Task k, Predicate<Truck> state) {
        List<Truck> l = trucks.values().stream().filter(t -> k.equals(taskOf(t)) && state.test(t)).toList();
        return l.isEmpty() ? null : l.size() == 1 ? l.get(0).clbh() : l.size() + "辆";
    }

    // ---------------------------------------------------------------- records
    /** An ordered JSON object from name/value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static BigDecimal total(java.util.stream.Stream<BigDecimal> s) { return s.reduce(BigDecimal.ZERO, BigDecimal::add); }

    private Map<String, Object> taskRec(Task k) {
        List<Disp> ds = dispsOf(k);
        return obj("id", k.id(), "SCRW_BH", k.bh(), "JZFS", k.jzfs(), "BWMC", k.bwmc(), "JHSL", txt(k.jhsl()), "TBH", k.tbh(),
                "LJCC", String.valueOf(ds.size()), "SCSL", txt(sum(ds, true)), "YSSL", txt(sum(ds, false)));
    }

    private Map<String, Object> boardRec(Task k) {
        Map<String, Object> m = taskRec(k);
        m.remove("id");
        Job j = job(k);
        m.putAll(obj("SCRW_BH2", k.bh(), "GCKH", j.id(), "GCMC", j.gcmc(), "latitude", dec(plantLat), "longitude", dec(plantLng),
                "Glatitude", j.lat(), "Glongitude", j.lng(),
                "text_st", badge(k, StandInServer::going), "text_en", badge(k, StandInServer::coming)));
        return m;
    }

    private Map<String, Object> jobRec(Job j, List<Task> ts) {
        return obj("id", j.id(), "SGDW", j.sgdw(), "GCMC", j.gcmc(),
                "JHSL", txt(total(ts.stream().map(Task::jhsl))),
                "YSSL", txt(total(ts.stream().map(t -> sum(dispsOf(t), false)))),
                "SCSL", txt(total(ts.stream().map(t -> sum(dispsOf(t), true)))));
    }

    /** A task's dispatches dated a..b; FTYS_LJCC counts the task's trips in time order. */
    private List<Map<String, Object>> dispsOf(String taskId, LocalDate a, LocalDate b) {
        List<Disp> all = taskDisps.getOrDefault(taskId, List.of());
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Disp d = all.get(i);
            if (inRange(today.plusDays(d.off()), a, b))
                out.add(obj("FTYS_BH", PREFIX + d.no(), "FTYS_BH2", d.no(), "FTYS_MTM", d.time(), "FTYS_LJCC", String.valueOf(i + 1),
                        "FTYS_CLBH", d.clbh(), "FTYS_CPH", trucks.get(d.clbh()).cph(), "FTYS_SCSL", txt(d.scsl()), "FTYS_YSSL", txt(d.yssl())));
        }
        return out;
    }

    /** A truck without a current dispatch gets empty task texts and zero figures and site. */
    private Map<String, Object> truckRec(Truck t) {
        Disp d = disps.get(t.pjbh());
        Task k = taskOf(t);
        Job j = k == null ? null : job(k);
        BigDecimal zero = BigDecimal.ZERO;
        return obj("CLBH", t.clbh(), "PJBH", t.pjbh(), "CPH", t.cph(), "SJXM", t.sjxm(), "ZY", t.zy(),
                "FTYS_MTM", d == null ? "" : d.time(), "latitude", t.lat(), "longitude", t.lng(), "Angle", t.angle(),
                "rate", t.rate(), "oil", t.oil(), "yj", t.yj(), "YSSL", d == null ? zero : d.yssl(),
                "LJSL", k == null ? zero : sum(dispsOf(k), false), "LJCC", k == null ? 0 : dispsOf(k).size(), "YCZT", t.yczt(),
                "GD_latitude", j == null ? zero : j.lat(), "GD_longitude", j == null ? zero : j.lng(),
                "GCMC", j == null ? "" : j.gcmc(), "RWBH", k == null ? "" : k.bh());
    }

    // ---------------------------------------------------------------- JSON
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) sb.append("null");
        else if (o instanceof String s) quote(sb, s);
        else if (o instanceof BigDecimal d) sb.append(d.toPlainString());
        else if (o instanceof Number) sb.append(o);
        else if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            String sep = "";
            for (Object x : c) { sb.append(sep); write(sb, x); sep = ","; }
            sb.append(']');
        } else quote(sb, o.toString());
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }
}
