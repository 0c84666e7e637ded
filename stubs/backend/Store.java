// Part of the backend stand-in (see BackendServer.java): the in-memory data its endpoints serve.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory data of the backend stand-in, seeded from seed.json. Money is kept in cents. Each
 * hotel's daily sales come from a fixed formula on its seeded base and the date, from the first
 * day of the month dataMonths before the start day's month through the start day itself, so the
 * app's last-30-days, quarter and year windows always find rows. Callers synchronize on the store.
 */
final class Store {

    static final String PENDING = "待提交", SUBMITTED = "已提交", PAID = "已结款";
    static final String SETTLED = "已结算", UNSETTLED = "未结算";
    static final String AGENT = "代理人";
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("MM-dd");
    private static final long CAPTCHA_MILLIS = 5 * 60_000, VERIFIED_MILLIS = 10 * 60_000;

    static final class Hotel {
        String firmId, firmName, hotelBenefitRatio, platformCutRatio;
        long platformBase, selfBase;
        int index;
        Day[] days;
    }

    /** One hotel's sales of one day, in cents; profit is the hotel's points, charge the platform fee. */
    static final class Day {
        LocalDate date;
        long platform, self, profit, charge;
        int platformOrders, selfOrders;

        long total() {
            return platform + self;
        }
    }

    static final class Bank {
        String id, bankId, bankName, agencyName;
    }

    static final class User {
        String id, phone, password, realName, gender, identityId;
        /** firmId of each represented hotel → the agent's benefit ratio in percent. */
        final Map<String, String> agency = new LinkedHashMap<>();
        final List<String> manages = new ArrayList<>();
        Bank bank;
    }

    static final class Settle {
        String id, userId, status, bankId, bankName, agencyName;
        LocalDate month;
        long money;
    }

    static final class Captcha {
        String code;
        long expires;
        boolean verified;
    }

    final LocalDate today, currentMonth, dataStart;
    final Map<String, Hotel> hotels = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> rules = new LinkedHashMap<>();
    /** Agency month bills: "userId|firmId|yyyy-MM" → approveStatus; one per whole month. */
    final Map<String, String> billStatus = new HashMap<>();
    final List<Settle> settles = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Captcha> captchas = new HashMap<>();
    final Map<String, String> lastCaptcha = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUser = 1001, nextSettle = 880001, nextBank = 5001;

    Store(LocalDate today) {
        this.today = today;
        this.currentMonth = today.withDayOfMonth(1);
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStart = currentMonth.minusMonths(seed.get("dataMonths").getAsInt());
        for (JsonElement e : seed.getAsJsonArray("rules")) {
            List<String> lines = new ArrayList<>();
            e.getAsJsonObject().getAsJsonArray("lines").forEach(l -> lines.add(l.getAsString()));
            rules.put(str(e, "id"), String.join("::", lines));
        }
        for (JsonElement e : seed.getAsJsonArray("hotels")) {
            Hotel h = new Hotel();
            h.firmId = str(e, "firmId");
            h.firmName = str(e, "firmName");
            h.hotelBenefitRatio = str(e, "hotelBenefitRatio");
            h.platformCutRatio = str(e, "platformCutRatio");
            h.platformBase = e.getAsJsonObject().get("platformBase").getAsLong();
            h.selfBase = e.getAsJsonObject().get("selfBase").getAsLong();
            h.index = hotels.size();
            h.days = new Day[(int) (today.toEpochDay() - dataStart.toEpochDay() + 1)];
            for (int i = 0; i < h.days.length; i++) h.days[i] = makeDay(h, dataStart.plusDays(i));
            hotels.put(h.firmId, h);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.phone = str(o, "phone");
            u.password = str(o, "password");
            u.realName = str(o, "realName");
            u.gender = str(o, "gender");
            u.identityId = str(o, "identityId");
            o.getAsJsonObject("agency").entrySet().forEach(a -> u.agency.put(a.getKey(), a.getValue().getAsString()));
            o.getAsJsonArray("manages").forEach(m -> u.manages.add(m.getAsString()));
            if (o.has("bank")) {
                u.bank = new Bank();
                u.bank.id = str(o.get("bank"), "id");
                u.bank.bankId = str(o.get("bank"), "bankId");
                u.bank.bankName = str(o.get("bank"), "bankName");
                u.bank.agencyName = str(o.get("bank"), "agencyName");
                nextBank = Math.max(nextBank, Long.parseLong(u.bank.id) + 1);
            }
            users.put(u.id, u);
            nextUser = Math.max(nextUser, Long.parseLong(u.id) + 1);
            // The last pendingMonths whole months wait for exchange; each older one was paid out.
            LocalDate firstPending = currentMonth.minusMonths(o.get("pendingMonths").getAsInt());
            for (LocalDate m = dataStart; m.isBefore(currentMonth); m = m.plusMonths(1)) {
                boolean paid = m.isBefore(firstPending);
                for (String firmId : u.agency.keySet()) billStatus.put(billKey(u, firmId, m), paid ? PAID : PENDING);
                if (paid && !u.agency.isEmpty()) addSettle(u, m, PAID, agencyMonth(u, m));
            }
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** Deterministic day figures: a per-hotel, per-date swing of the seeded base, busier on Fridays and Saturdays. */
    private static Day makeDay(Hotel h, LocalDate date) {
        long e = date.toEpochDay();
        int a = (int) Math.floorMod(e * 7919 + h.index * 104729L, 51L);
        int b = (int) Math.floorMod(e * 6007 + h.index * 3571L + 17, 41L);
        DayOfWeek w = date.getDayOfWeek();
        int boost = w == DayOfWeek.FRIDAY || w == DayOfWeek.SATURDAY ? 115 : 100;
        Day d = new Day();
        d.date = date;
        d.platform = h.platformBase * (75 + a) * boost / 100 + (a * 37L + b * 11L) % 100;
        d.self = h.selfBase * (80 + b) + (b * 13L) % 100;
        d.platformOrders = (int) Math.max(1, Math.round(d.platform / 15000.0));
        d.selfOrders = (int) Math.max(1, Math.round(d.self / 8000.0));
        d.profit = percent(d.total(), h.hotelBenefitRatio);
        d.charge = percent(d.platform, h.platformCutRatio);
        return d;
    }

    static long percent(long cents, String ratio) {
        return BigDecimal.valueOf(cents).multiply(new BigDecimal(ratio))
                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    // ---- sales and bills ----

    Day day(Hotel h, LocalDate date) {
        long i = date.toEpochDay() - dataStart.toEpochDay();
        return i < 0 || i >= h.days.length ? null : h.days[(int) i];
    }

    /** The hotel's day rows from first to last (inclusive), clamped to the data range. */
    List<Day> days(Hotel h, LocalDate first, LocalDate last) {
        List<Day> out = new ArrayList<>();
        for (LocalDate d = first.isBefore(dataStart) ? dataStart : first; !d.isAfter(last) && !d.isAfter(today); d = d.plusDays(1)) {
            out.add(day(h, d));
        }
        return out;
    }

    List<Day> monthDays(Hotel h, LocalDate month) {
        return days(h, month, month.plusMonths(1).minusDays(1));
    }

    /** Hotel month bills are settled two months on; the last whole month and the current one are open. */
    String hotelStatus(LocalDate month) {
        return month.isBefore(currentMonth.minusMonths(1)) ? SETTLED : UNSETTLED;
    }

    long agencyDay(User u, String firmId, Day d) {
        return d == null ? 0 : percent(d.total(), u.agency.get(firmId));
    }

    long agencyMonth(User u, String firmId, LocalDate month) {
        long sum = 0;
        for (Day d : monthDays(hotels.get(firmId), month)) sum += agencyDay(u, firmId, d);
        return sum;
    }

    long agencyMonth(User u, LocalDate month) {
        long sum = 0;
        for (String firmId : u.agency.keySet()) sum += agencyMonth(u, firmId, month);
        return sum;
    }

    static String billKey(User u, String firmId, LocalDate month) {
        return u.id + "|" + firmId + "|" + month.format(MONTH);
    }

    /** Whole months that have an agency bill, oldest first. */
    List<LocalDate> billMonths() {
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate m = dataStart; m.isBefore(currentMonth); m = m.plusMonths(1)) out.add(m);
        return out;
    }

    /** Sum of the user's 待提交 month bills, for one firm or (firmId null) all. */
    long ableConvert(User u, String firmId) {
        long sum = 0;
        for (String f : u.agency.keySet()) {
            if (firmId != null && !firmId.equals(f)) continue;
            for (LocalDate m : billMonths()) {
                if (PENDING.equals(billStatus.get(billKey(u, f, m)))) sum += agencyMonth(u, f, m);
            }
        }
        return sum;
    }

    long agencyTotal(User u, String firmId) {
        long sum = 0;
        for (Day d : hotels.get(firmId).days) sum += agencyDay(u, firmId, d);
        return sum;
    }

    Settle addSettle(User u, LocalDate month, String status, long money) {
        Settle s = new Settle();
        s.id = String.valueOf(nextSettle++);
        s.userId = u.id;
        s.month = month;
        s.status = status;
        s.money = money;
        if (u.bank != null) {
            s.bankId = u.bank.bankId;
            s.bankName = u.bank.bankName;
            s.agencyName = u.bank.agencyName;
        }
        settles.add(s);
        return s;
    }

    /** The user as UserEntity.DataBean: profile plus totals computed from the bills. */
    Map<String, Object> userBean(User u) {
        LocalDate yesterday = today.minusDays(1);
        long yBenefit = 0, total = 0, yManageBenefit = 0, yManageSales = 0, converted = 0;
        for (String firmId : u.agency.keySet()) {
            yBenefit += agencyDay(u, firmId, day(hotels.get(firmId), yesterday));
            total += agencyTotal(u, firmId);
        }
        for (String firmId : u.manages) {
            Day d = day(hotels.get(firmId), yesterday);
            yManageBenefit += d.profit;
            yManageSales += d.total();
        }
        for (Settle s : settles) if (s.userId.equals(u.id)) converted += s.money;
        List<String> dayList = new ArrayList<>(), saleList = new ArrayList<>();
        for (int i = 7; i >= 1; i--) {
            LocalDate date = today.minusDays(i);
            long sales = 0;
            for (String firmId : u.manages) sales += day(hotels.get(firmId), date).total();
            dayList.add(date.format(DAY_LABEL));
            saleList.add(money(sales));
        }
        return Api.map("id", u.id, "phone", u.phone, "gender", u.gender, "realName", u.realName,
                "identityId", u.identityId, "yesterdayBenefit", money(yBenefit), "totalMoney", money(total),
                "agencyFirmCount", u.agency.size(), "convertedMoney", money(converted),
                "ableConvertMoney", money(ableConvert(u, null)), "manageFirmCount", u.manages.size(),
                "yesterdayManageFirmBenefit", money(yManageBenefit), "yesterdayManageFirmSales", money(yManageSales),
                "dayList", dayList, "saleList", saleList);
    }

    // ---- accounts, tokens, captchas ----

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    User addUser(String phone, String password, String realName, String gender) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.phone = phone;
        u.password = password;
        u.realName = realName;
        u.gender = gender;
        users.put(u.id, u);
        return u;
    }

    String newBankId() {
        return String.valueOf(nextBank++);
    }

    /** A fresh six-digit code for the phone, handed to the SMS stand-in: the log and lastCaptcha. */
    String sendCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        Captcha c = new Captcha();
        c.code = code;
        c.expires = System.currentTimeMillis() + CAPTCHA_MILLIS;
        captchas.put(phone, c);
        lastCaptcha.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 您的验证码是" + code + "，5分钟内有效。");
        return code;
    }

    /** Checks the code sent to the phone; null when it matches, else the message. */
    String checkCode(String phone, String code) {
        Captcha c = captchas.get(phone);
        if (c == null || c.expires < System.currentTimeMillis()) return "验证码已失效，请重新获取";
        if (!c.code.equals(code)) return "验证码错误";
        return null;
    }

    void markVerified(String phone) {
        Captcha c = captchas.get(phone);
        c.verified = true;
        c.expires = System.currentTimeMillis() + VERIFIED_MILLIS;
    }

    /** True if the phone passed checkCaptcha lately; the pass is used up. */
    boolean takeVerified(String phone) {
        Captcha c = captchas.get(phone);
        if (c == null || !c.verified || c.expires < System.currentTimeMillis()) return false;
        captchas.remove(phone);
        return true;
    }
}
