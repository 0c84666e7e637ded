// Part of the backend stand-in (see BackendServer.java): the handlers of the endpoints the app
// calls, one per path in api/ApiService.java.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The endpoints of the backend stand-in, as api/ApiService.java calls them, with the reply fields
 * the app's entity classes (Entity/, EntityRetrofit/) read. A handler returns the envelope's
 * data and may set the message; a business error is a Fail with a code other than 200. List
 * endpoints build every row the signed-in user may see, then apply the request's filter keys
 * (&lt;field&gt;EQ/GT/GTE/LT/LTE/LK, blank values ignored), orderByString and paging.
 */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    /** paged: an error reply still carries an empty page as data (getBillMonth reads data unchecked). */
    record Route(boolean signedIn, boolean paged, Handler handler) {
    }

    static final class Req {
        Map<String, String> q;
        JsonObject body;
        Store.User user;
        String token;
        String message = "操作成功";
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String[] OPS = {"GTE", "LTE", "EQ", "GT", "LT", "LK"};
    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})(?:-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.\\d+)?)?)?)?");
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern IDENTITY = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    private static final Pattern CARD = Pattern.compile("\\d{12,19}");

    private final Store s;
    final Map<String, Route> routes = new HashMap<>();

    Api(Store s) {
        this.s = s;
        route("agency_user/login", false, false, this::login);
        route("agency_user/register", false, false, this::register);
        route("agency_user/getCaptcha", false, false, this::getCaptcha);
        route("agency_user/checkCaptcha", false, false, this::checkCaptcha);
        route("agency_user/resetPassword", false, false, this::resetPassword);
        route("noCommon/ruleStatement", false, false, this::ruleStatement);
        route("agency_user/logout", true, false, this::logout);
        route("agency_user/userInfo", true, false, r -> s.userBean(r.user));
        route("agency_user/updateUserInfo", true, false, this::updateUserInfo);
        route("agency_user/bind", true, false, this::bind);
        route("agency_user/addBank", true, false, r -> saveBank(r, false));
        route("agency_user/updateBank", true, false, r -> saveBank(r, true));
        route("agency_user/applyAgencyMoneys", true, false, this::applyAgencyMoneys);
        route("agency_user/getBanks", true, true, r -> list(r, bankRows(r.user)));
        route("agency_user/getUserAgencySettles", true, true, r -> list(r, settleRows(r.user)));
        route("agency_user/getBillMonth", true, true, this::billMonths);
        route("agency_user/getUserAgencyFirms", true, true, r -> list(r, agencyFirmRows(r.user)));
        route("agency_user/getUserAgencyManagerFirms", true, true, this::managerFirms);
        route("agency_user/getAgencyManagerFirmDetail", true, false, this::managerFirmDetail);
        route("agency_user/getSaleBillDay", true, true, r -> list(r, saleDayRows(r.user, null)));
        route("agency_user/getSaleBillMonth", true, true, r -> list(r, saleMonthRows(r.user)));
        route("agency_user/getBenefitBillDay", true, true, r -> list(r, benefitDayRows(r.user, null)));
        route("agency_user/getBenefitBillMonth", true, true, r -> list(r, benefitMonthRows(r.user)));
        route("agency_user/getBenefitBillDayByMonth", true, true,
                r -> byMonth(r, benefitDayRows(r.user, monthParam(r)), "firmId", "firmId"));
        route("agency_user/getAgencyBenefitBillDay", true, true, r -> list(r, agencyDayRows(r.user, null)));
        route("agency_user/getAgencyBenefitBillMonth", true, true, r -> list(r, agencyMonthRows(r.user)));
        route("agency_user/getAgencyBenefitBillDayByMonth", true, true,
                r -> byMonth(r, agencyDayRows(r.user, monthParam(r)), "firmId", "firmId", "agencyUserId", "agUserId"));
    }

    private void route(String path, boolean signedIn, boolean paged, Handler h) {
        routes.put(path, new Route(signedIn, paged, h));
    }

    // ---- accounts ----

    private Object login(Req r) {
        String name = text(r.body, "userName"), password = text(r.body, "password");
        if (name.isEmpty() || password.isEmpty()) throw new Fail(400, "请输入用户名和密码");
        Store.User u = s.userByPhone(name);
        if (u == null || !u.password.equals(password)) throw new Fail(400, "用户名或密码错误");
        r.message = "登录成功";
        return map("token", s.newToken(u), "data", s.userBean(u));
    }

    private Object logout(Req r) {
        s.tokens.remove(r.token);
        r.message = "已退出登录";
        return map();
    }

    private Object getCaptcha(Req r) {
        String phone = param(r, "phone");
        if (!PHONE.matcher(phone).matches()) throw new Fail(400, "手机号格式不正确");
        s.sendCaptcha(phone);
        r.message = "验证码已发送";
        return map();
    }

    private Object checkCaptcha(Req r) {
        String phone = param(r, "phone");
        String error = s.checkCode(phone, param(r, "captcha"));
        if (error != null) throw new Fail(400, error);
        s.markVerified(phone);
        r.message = "验证成功";
        return map();
    }

    private Object register(Req r) {
        String phone = text(r.body, "phone"), password = text(r.body, "password");
        String realName = text(r.body, "realName"), gender = text(r.body, "gender");
        if (!PHONE.matcher(phone).matches()) throw new Fail(400, "手机号格式不正确");
        if (s.userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
        if (realName.isEmpty()) throw new Fail(400, "请输入姓名");
        if (gender.isEmpty()) gender = "男";
        if (!gender.equals("男") && !gender.equals("女")) throw new Fail(400, "性别只能是男或女");
        checkPassword(password);
        if (!s.takeVerified(phone)) throw new Fail(400, "请先验证手机号");
        s.addUser(phone, password, realName, gender);
        r.message = "注册成功";
        return map();
    }

    private Object resetPassword(Req r) {
        String phone = param(r, "phone"), password = param(r, "newPassword");
        Store.User u = s.userByPhone(phone);
        if (u == null) throw new Fail(400, "该手机号未注册");
        String error = s.checkCode(phone, param(r, "captcha"));
        if (error != null) throw new Fail(400, error);
        checkPassword(password);
        s.captchas.remove(phone);
        u.password = password;
        r.message = "密码修改成功";
        return map();
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw new Fail(400, "密码长度为6-20位");
    }

    private Object updateUserInfo(Req r) {
        Store.User u = r.user;
        String realName = text(r.body, "realName", null), gender = text(r.body, "gender", null);
        String identityId = text(r.body, "identityId", null), phone = text(r.body, "phone", null);
        if (realName != null && realName.isEmpty()) throw new Fail(400, "姓名不能为空");
        if (gender != null && !gender.equals("男") && !gender.equals("女")) throw new Fail(400, "性别只能是男或女");
        if (identityId != null && !identityId.isEmpty() && !IDENTITY.matcher(identityId).matches()) {
            throw new Fail(400, "身份证号格式不正确");
        }
        if (phone != null && !phone.isEmpty() && !phone.equals(u.phone)) throw new Fail(400, "修改手机号请通过绑定新手机号");
        if (realName != null) u.realName = realName;
        if (gender != null) u.gender = gender;
        if (identityId != null) u.identityId = identityId;
        r.message = "修改成功";
        return map();
    }

    private Object bind(Req r) {
        String phone = param(r, "newPhone");
        if (!PHONE.matcher(phone).matches()) throw new Fail(400, "手机号格式不正确");
        if (phone.equals(r.user.phone)) throw new Fail(400, "新手机号与当前手机号相同");
        if (s.userByPhone(phone) != null) throw new Fail(400, "该手机号已被其他账号使用");
        if (!s.takeVerified(phone)) throw new Fail(400, "请先验证新手机号");
        r.user.phone = phone;
        r.message = "绑定成功";
        return map();
    }

    private Object saveBank(Req r, boolean update) {
        String bankId = param(r, "bankId").replace(" ", ""), bankName = param(r, "bankName");
        String agencyName = param(r, "agencyName");
        if (bankId.isEmpty() || bankName.isEmpty() || agencyName.isEmpty()) throw new Fail(400, "请填写完整的银行卡信息");
        if (!CARD.matcher(bankId).matches()) throw new Fail(400, "银行卡号格式不正确");
        Store.Bank bank = r.user.bank;
        if (update) {
            if (bank == null || !bank.id.equals(param(r, "id"))) throw new Fail(400, "银行卡不存在");
        } else {
            if (bank != null) throw new Fail(400, "已绑定银行卡，请修改现有银行卡");
            bank = new Store.Bank();
            bank.id = s.newBankId();
        }
        bank.bankId = bankId;
        bank.bankName = bankName;
        bank.agencyName = agencyName;
        r.user.bank = bank;
        r.message = update ? "银行卡修改成功" : "银行卡添加成功";
        return map();
    }

    private Object ruleStatement(Req r) {
        String id = param(r, "id");
        String content = s.rules.get(id);
        if (content == null) throw new Fail(404, "规则声明不存在");
        return map("id", id, "statementContent", content);
    }

    // ---- exchange ----

    private Object applyAgencyMoneys(Req r) {
        Store.User u = r.user;
        Set<LocalDate> months = new LinkedHashSet<>();
        for (String m : param(r, "agencyBillMonthTimes").split(",")) {
            if (m.isBlank()) continue;
            LocalDateTime t = time(m);
            if (t == null) throw new Fail(400, "月份格式错误: " + m.trim());
            months.add(t.toLocalDate().withDayOfMonth(1));
        }
        if (months.isEmpty()) throw new Fail(400, "请选择要兑换的月份");
        if (u.bank == null) throw new Fail(400, "请先绑定银行卡");
        if (!u.bank.id.equals(text(r.body, "id")) && !u.bank.bankId.equals(text(r.body, "bankId"))) {
            throw new Fail(400, "银行卡信息已变更，请刷新后重试");
        }
        long amount = 0;
        for (LocalDate m : months) {
            long sum = 0;
            boolean any = false;
            for (String firmId : u.agency.keySet()) {
                if (Store.PENDING.equals(s.billStatus.get(Store.billKey(u, firmId, m)))) {
                    any = true;
                    sum += s.agencyMonth(u, firmId, m);
                }
            }
            if (!any) throw new Fail(400, m.getYear() + "年" + m.getMonthValue() + "月没有待提交的积分");
            amount += sum;
        }
        String profit = param(r, "exchangeProfit");
        if (!profit.isEmpty()) {
            double value;
            try {
                value = Double.parseDouble(profit);
            } catch (NumberFormatException e) {
                throw new Fail(400, "兑换金额格式错误");
            }
            if (Math.round(value * 100) != amount) throw new Fail(400, "兑换金额与账单不符，请刷新后重试");
        }
        for (LocalDate m : months) {
            long sum = 0;
            for (String firmId : u.agency.keySet()) {
                String key = Store.billKey(u, firmId, m);
                if (Store.PENDING.equals(s.billStatus.get(key))) {
                    s.billStatus.put(key, Store.SUBMITTED);
                    sum += s.agencyMonth(u, firmId, m);
                }
            }
            s.addSettle(u, m, Store.SUBMITTED, sum);
        }
        r.message = "兑换申请已提交，共" + Store.money(amount) + "积分";
        return map();
    }

    private Object billMonths(Req r) {
        // Per-firm month bills are filtered first, then summed into one row per month, newest first.
        Map<String, Map<String, Object>> byMonth = new LinkedHashMap<>();
        List<Map<String, Object>> bills = agencyMonthRows(r.user);
        for (Map<String, Object> bill : filter(r, bills)) {
            String month = (String) bill.get("billMonthTime");
            Map<String, Object> row = byMonth.get(month);
            if (row == null) {
                LocalDate m = LocalDate.parse(month);
                row = map("agUserId", bill.get("agUserId"), "billMonthTime", month, "approveStatus", bill.get("approveStatus"),
                        "agUserProfit", "0.00", "viewBillMonthTime", m.getYear() + "年" + m.getMonthValue() + "月",
                        "formatBillMonthTime", m.format(Store.MONTH));
                byMonth.put(month, row);
            } else if (!row.get("approveStatus").equals(bill.get("approveStatus"))) {
                row.put("approveStatus", "部分" + Store.PENDING);
            }
            long sum = cents((String) row.get("agUserProfit")) + cents((String) bill.get("agUserProfit"));
            row.put("agUserProfit", Store.money(sum));
        }
        return page(r, order(r, new ArrayList<>(byMonth.values())));
    }

    // ---- rows ----

    private List<Map<String, Object>> bankRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (u.bank != null) {
            rows.add(map("id", u.bank.id, "bankId", u.bank.bankId, "bankName", u.bank.bankName,
                    "agencyName", u.bank.agencyName, "agencyUserId", u.id));
        }
        return rows;
    }

    private List<Map<String, Object>> settleRows(Store.User u) {
        List<Store.Settle> mine = new ArrayList<>();
        for (Store.Settle x : s.settles) if (x.userId.equals(u.id)) mine.add(x);
        mine.sort(Comparator.comparing((Store.Settle x) -> x.month).thenComparing(x -> Long.parseLong(x.id)).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Settle x : mine) {
            rows.add(map("id", x.id, "agencyUserId", x.userId, "billMonthTime", x.month.toString(),
                    "approveStatus", x.status, "withdrawMoney", Store.money(x.money), "bankId", x.bankId,
                    "bankName", x.bankName, "agencyName", x.agencyName));
        }
        return rows;
    }

    private List<Map<String, Object>> agencyFirmRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        LocalDate yesterday = s.today.minusDays(1);
        for (Map.Entry<String, String> e : u.agency.entrySet()) {
            Store.Hotel h = s.hotels.get(e.getKey());
            rows.add(map("firmId", h.firmId, "firmName", h.firmName, "agencyUserId", u.id, "userType", Store.AGENT,
                    "benefitRatio", e.getValue(), "ableConvertMoney", Store.money(s.ableConvert(u, h.firmId)),
                    "yesterdayAgencyFirmBenefit", Store.money(s.agencyDay(u, h.firmId, s.day(h, yesterday))),
                    "totalMoneyOnThisHotel", Store.money(s.agencyTotal(u, h.firmId))));
        }
        return rows;
    }

    /**
     * One row per firm and day, newest first; with a month, only that month, oldest first (the
     * month popups read down from the 1st).
     */
    private List<Map<String, Object>> dayRows(Iterable<String> firmIds, LocalDate month, String dateKey,
                                              BiFunction<Store.Hotel, Store.Day, Map<String, Object>> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String firmId : firmIds) {
            Store.Hotel h = s.hotels.get(firmId);
            for (Store.Day d : month == null ? s.days(h, s.dataStart, s.today) : s.monthDays(h, month)) {
                rows.add(row.apply(h, d));
            }
        }
        Comparator<Map<String, Object>> byDate = Comparator.comparing(x -> (String) x.get(dateKey));
        rows.sort(month == null ? byDate.reversed() : byDate);
        return rows;
    }

    private List<Map<String, Object>> agencyDayRows(Store.User u, LocalDate month) {
        return dayRows(u.agency.keySet(), month, "billDayTime", (h, d) -> map("firmId", h.firmId, "agUserId", u.id,
                "billDayTime", d.date.toString(), "agUserProfit", Store.money(s.agencyDay(u, h.firmId, d)),
                "agencyBenefitRatio", u.agency.get(h.firmId)));
    }

    /** The user's agency month bills, one per firm and whole month, newest first. */
    private List<Map<String, Object>> agencyMonthRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<LocalDate> months = s.billMonths();
        for (int i = months.size() - 1; i >= 0; i--) {
            LocalDate m = months.get(i);
            for (Map.Entry<String, String> e : u.agency.entrySet()) {
                rows.add(map("id", u.id + e.getKey() + m.format(Store.MONTH).replace("-", ""), "firmId", e.getKey(),
                        "agUserId", u.id, "billMonthTime", m.toString(),
                        "agUserProfit", Store.money(s.agencyMonth(u, e.getKey(), m)),
                        "approveStatus", s.billStatus.get(Store.billKey(u, e.getKey(), m)),
                        "agencyBenefitRatio", e.getValue()));
            }
        }
        return rows;
    }

    private Object managerFirms(Req r) {
        String name = param(r, "firmName").toLowerCase();
        String sortKey = param(r, "sortKey"), sort = param(r, "sort");
        String field = switch (sortKey) {
            case "", "saleRoom" -> "yesTotalSaleMoney";
            case "Room" -> "hotelBenefitRatio";
            default -> throw new Fail(400, "不支持的排序方式: " + sortKey);
        };
        if (!sort.isEmpty() && !sort.equals("asc") && !sort.equals("desc")) throw new Fail(400, "排序方向只能是asc或desc");
        List<Map<String, Object>> rows = new ArrayList<>();
        LocalDate yesterday = s.today.minusDays(1);
        for (String firmId : r.user.manages) {
            Store.Hotel h = s.hotels.get(firmId);
            if (!h.firmName.toLowerCase().contains(name)) continue;
            Store.Day d = s.day(h, yesterday);
            rows.add(map("firmId", h.firmId, "firmName", h.firmName, "yesTotalSaleMoney", Store.money(d.total()),
                    "yesProfit", Store.money(d.profit), "hotelBenefitRatio", h.hotelBenefitRatio,
                    "platformCutRatio", h.platformCutRatio));
        }
        Comparator<Map<String, Object>> c = (a, b) -> compareValues(a.get(field), b.get(field));
        rows.sort(sort.equals("asc") ? c : c.reversed());
        return page(r, order(r, filter(r, rows)));
    }

    private Store.Hotel managedFirm(Store.User u, String firmId) {
        if (!u.manages.contains(firmId)) throw new Fail(404, "酒店不存在或无权查看");
        return s.hotels.get(firmId);
    }

    private Object managerFirmDetail(Req r) {
        Store.Hotel h = managedFirm(r.user, param(r, "firmIdEQ"));
        LocalDate from = monthBound(r, "billMonthTimeGTE", s.today.withDayOfYear(1));
        LocalDate to = monthBound(r, "billMonthTimeLTE", s.currentMonth);
        if (from.isAfter(to)) throw new Fail(400, "开始月份不能晚于结束月份");
        List<String> years = new ArrayList<>(), sales = new ArrayList<>(), self = new ArrayList<>();
        List<String> profits = new ArrayList<>(), charges = new ArrayList<>();
        long totalSale = 0, totalProfit = 0, able = 0;
        for (LocalDate m = from; !m.isAfter(to); m = m.plusMonths(1)) {
            long platform = 0, own = 0, profit = 0, charge = 0;
            for (Store.Day d : s.monthDays(h, m)) {
                platform += d.platform;
                own += d.self;
                profit += d.profit;
                charge += d.charge;
            }
            years.add(String.valueOf(m.getMonthValue()));
            sales.add(Store.money(platform));
            self.add(Store.money(own));
            profits.add(Store.money(profit));
            charges.add(Store.money(charge));
            totalSale += platform + own;
            totalProfit += profit;
        }
        for (LocalDate m = s.dataStart; !m.isAfter(s.currentMonth); m = m.plusMonths(1)) {
            if (Store.UNSETTLED.equals(s.hotelStatus(m))) for (Store.Day d : s.monthDays(h, m)) able += d.profit;
        }
        Store.Day y = s.day(h, s.today.minusDays(1));
        return map("firmId", h.firmId, "firmName", h.firmName, "ableConvertMoney", Store.money(able),
                "totalSaleMoney", Store.money(totalSale), "totalProfit", Store.money(totalProfit),
                "yesSaleMoney", Store.money(y.total()), "yesProfit", Store.money(y.profit),
                "yearList", years, "saleList", sales, "firmSeflSaleList", self, "profitList", profits,
                "firmServiceChargeList", charges);
    }

    private LocalDate monthBound(Req r, String key, LocalDate fallback) {
        String v = param(r, key);
        if (v.isEmpty()) return fallback;
        LocalDateTime t = time(v);
        if (t == null) throw new Fail(400, "日期格式错误: " + key + "=" + v);
        return t.toLocalDate().withDayOfMonth(1);
    }

    private Map<String, Object> saleDay(Store.Hotel h, Store.Day d) {
        return map("firmId", h.firmId, "orderTime", d.date.toString(), "realTotalPrice", Store.money(d.total()),
                "shouldTotalPrice", Store.money(d.total()), "divideableAmount", String.valueOf(d.platformOrders),
                "amount", String.valueOf(d.platformOrders + d.selfOrders),
                "doubleProfit", map("firmSale", salePart(d, d.self, d.selfOrders, 0),
                        "platFormSale", salePart(d, d.platform, d.platformOrders, d.platformOrders)));
    }

    private static Map<String, Object> salePart(Store.Day d, long cents, int orders, int divideable) {
        return map("orderTime", d.date.toString(), "shouldTotalPrice", cents / 100.0, "divideableAmount", divideable,
                "realTotalPrice", Store.money(cents), "amount", orders);
    }

    private List<Map<String, Object>> saleDayRows(Store.User u, LocalDate month) {
        return dayRows(u.manages, month, "orderTime", this::saleDay);
    }

    private List<Map<String, Object>> saleMonthRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (LocalDate m = s.currentMonth; !m.isBefore(s.dataStart); m = m.minusMonths(1)) {
            for (String firmId : u.manages) {
                Store.Hotel h = s.hotels.get(firmId);
                long total = 0;
                int orders = 0, divideable = 0;
                List<Map<String, Object>> dayList = new ArrayList<>();
                for (Store.Day d : s.monthDays(h, m)) {
                    total += d.total();
                    orders += d.platformOrders + d.selfOrders;
                    divideable += d.platformOrders;
                    dayList.add(saleDay(h, d));
                }
                rows.add(map("firmId", firmId, "billMonthTime", m.toString(), "realTotalPrice", total / 100.0,
                        "shouldTotalPrice", Store.money(total), "amount", orders, "divideableAmount", divideable,
                        "billStatus", s.hotelStatus(m), "dayList", dayList));
            }
        }
        return rows;
    }

    private List<Map<String, Object>> benefitDayRows(Store.User u, LocalDate month) {
        return dayRows(u.manages, month, "orderTime", (h, d) -> map("firmId", h.firmId, "orderTime", d.date.toString(),
                "shouldProfit", Store.money(d.profit), "divideableProfit", Store.money(d.profit),
                "hotelBenefitRatio", h.hotelBenefitRatio, "amount", String.valueOf(d.platformOrders + d.selfOrders),
                "divideableAmount", String.valueOf(d.platformOrders), "billStatus", s.hotelStatus(d.date.withDayOfMonth(1))));
    }

    private List<Map<String, Object>> benefitMonthRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (LocalDate m = s.currentMonth; !m.isBefore(s.dataStart); m = m.minusMonths(1)) {
            for (String firmId : u.manages) {
                Store.Hotel h = s.hotels.get(firmId);
                long profit = 0;
                int orders = 0, divideable = 0;
                for (Store.Day d : s.monthDays(h, m)) {
                    profit += d.profit;
                    orders += d.platformOrders + d.selfOrders;
                    divideable += d.platformOrders;
                }
                rows.add(map("firmId", firmId, "billMonthTime", m.toString(), "hotelBenefitRatio", h.hotelBenefitRatio,
                        "shouldProfit", Store.money(profit), "divideableProfit", Store.money(profit),
                        "billStatus", s.hotelStatus(m), "amount", String.valueOf(orders),
                        "divideableAmount", String.valueOf(divideable)));
            }
        }
        return rows;
    }

    /** The monthTime key ("yyyy-MM") of the …DayByMonth endpoints. */
    private static LocalDate monthParam(Req r) {
        String v = param(r, "monthTime");
        if (v.isEmpty()) throw new Fail(400, "缺少参数monthTime");
        LocalDateTime t = time(v);
        if (t == null) throw new Fail(400, "月份格式错误: monthTime=" + v);
        return t.toLocalDate().withDayOfMonth(1);
    }

    /** The …DayByMonth endpoints use plain keys: each (key, field) pair must match when sent. */
    private Object byMonth(Req r, List<Map<String, Object>> rows, String... keyFields) {
        for (int i = 0; i < keyFields.length; i += 2) {
            String v = param(r, keyFields[i]), field = keyFields[i + 1];
            if (v.isEmpty()) continue;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) if (v.equals(String.valueOf(row.get(field)))) out.add(row);
            rows = out;
        }
        return list(r, rows);
    }

    // ---- filters, order, paging ----

    private Object list(Req r, List<Map<String, Object>> rows) {
        return page(r, order(r, filter(r, rows)));
    }

    private static List<Map<String, Object>> filter(Req r, List<Map<String, Object>> rows) {
        for (Map.Entry<String, String> e : r.q.entrySet()) {
            String key = e.getKey(), v = e.getValue().trim(), op = null;
            for (String o : OPS) {
                if (key.endsWith(o) && key.length() > o.length()) {
                    op = o;
                    break;
                }
            }
            if (op == null || v.isEmpty()) continue;
            String field = key.substring(0, key.length() - op.length());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                if (!row.containsKey(field)) throw new Fail(400, "不支持的查询条件: " + key);
                Object x = row.get(field);
                if (x != null && test(op, String.valueOf(x), v, key)) out.add(row);
            }
            rows = out;
        }
        return rows;
    }

    private static boolean test(String op, String x, String v, String key) {
        if (op.equals("LK")) return x.toLowerCase().contains(v.replace("%", "").toLowerCase());
        LocalDateTime xt = time(x);
        int c;
        if (xt != null) {
            LocalDateTime vt = time(v);
            if (vt == null) throw new Fail(400, "日期格式错误: " + key + "=" + v);
            c = xt.compareTo(vt);
        } else {
            c = compareValues(x, v);
        }
        return switch (op) {
            case "EQ" -> c == 0;
            case "GT" -> c > 0;
            case "GTE" -> c >= 0;
            case "LT" -> c < 0;
            default -> c <= 0;
        };
    }

    /** Numbers by value, dates by time, else text; nulls last. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        String x = String.valueOf(a), y = String.valueOf(b);
        BigDecimal xn = number(x), yn = number(y);
        if (xn != null && yn != null) return xn.compareTo(yn);
        LocalDateTime xt = time(x), yt = time(y);
        if (xt != null && yt != null) return xt.compareTo(yt);
        return x.compareTo(y);
    }

    private static List<Map<String, Object>> order(Req r, List<Map<String, Object>> rows) {
        String spec = param(r, "orderByString");
        if (spec.isEmpty()) return rows;
        Comparator<Map<String, Object>> c = null;
        for (String part : spec.split(",")) {
            String[] p = part.trim().split("\\s+");
            String field = p[0];
            String dir = p.length > 1 ? p[1].toLowerCase() : "asc";
            if (p.length > 2 || !(dir.equals("asc") || dir.equals("desc"))) throw new Fail(400, "排序格式错误: " + spec);
            if (!rows.isEmpty() && !rows.get(0).containsKey(field)) throw new Fail(400, "不支持的排序字段: " + field);
            Comparator<Map<String, Object>> one = (a, b) -> compareValues(a.get(field), b.get(field));
            if (dir.equals("desc")) one = one.reversed();
            c = c == null ? one : c.thenComparing(one);
        }
        rows = new ArrayList<>(rows);
        rows.sort(c);
        return rows;
    }

    private static Map<String, Object> page(Req r, List<Map<String, Object>> rows) {
        int number = intParam(r, "pageNumber", 1), size = intParam(r, "pageSize", Math.max(rows.size(), 1));
        if (number < 1 || size < 1) throw new Fail(400, "分页参数错误");
        int from = (int) Math.min((long) (number - 1) * size, rows.size()), to = Math.min(from + size, rows.size());
        return map("list", new ArrayList<>(rows.subList(from, to)), "pageNumber", number, "pageSize", size,
                "total", rows.size());
    }

    /** The data of an error reply on a list endpoint: an empty page. */
    static Map<String, Object> emptyPage(Req r) {
        int number, size;
        try {
            number = intParam(r, "pageNumber", 1);
            size = intParam(r, "pageSize", 0);
        } catch (Fail f) {
            number = 1;
            size = 0;
        }
        return map("list", new ArrayList<>(), "pageNumber", number, "pageSize", size, "total", 0);
    }

    // ---- helpers ----

    private static int intParam(Req r, String key, int fallback) {
        String v = param(r, key);
        if (v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数格式错误: " + key + "=" + v);
        }
    }

    private static String param(Req r, String key) {
        String v = r.q.get(key);
        return v == null ? "" : v.trim();
    }

    private static String text(JsonObject body, String key) {
        return text(body, key, "");
    }

    /** A trimmed string member of the JSON body, or fallback when absent or null. */
    private static String text(JsonObject body, String key, String fallback) {
        JsonElement v = body == null ? null : body.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? fallback : v.getAsString().trim();
    }

    /** Reads "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss]" (or with T); null otherwise. */
    static LocalDateTime time(String v) {
        Matcher m = TIME.matcher(v.trim());
        if (!m.matches()) return null;
        try {
            return LocalDateTime.of(num(m, 1, 0), num(m, 2, 0), num(m, 3, 1), num(m, 4, 0), num(m, 5, 0), num(m, 6, 0));
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static int num(Matcher m, int group, int fallback) {
        return m.group(group) == null ? fallback : Integer.parseInt(m.group(group));
    }

    private static BigDecimal number(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long cents(String money) {
        return new BigDecimal(money).movePointRight(2).longValueExact();
    }

    /** An ordered map from key-value pairs; null values are kept (Gson leaves them out). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
