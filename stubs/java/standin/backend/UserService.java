package standin.backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app backend's user service ({@code /user/*} of nxdl-server/app), in memory:
 * accounts, SMS codes, passwords, tokens and profiles; for the logged-in user it also answers the
 * lists configured per position code ({@code /ad/list}), the Android version published
 * ({@code /user/androidVersion}) and the account's unread message count
 * ({@code /news/list/unread/num}); for the account's own orders it makes the pay parameters of the
 * channel asked for ({@code /pay/appPay}). It answers in the envelope the app parses
 * ({@code rtnFlag} 9999 = success, {@code rtnMsg}, {@code rtnData}, {@code subFlag}).
 * <p>
 * Rules: a code is issued per phone and purpose ({@code type}), printed on the console, valid once and
 * for {@link #CODE_LIFETIME}; a new one replaces the old. Login by code creates the account of a new
 * phone (without a password); login by password checks it; register refuses a phone already taken.
 * An auth token lives {@link #AUTH_LIFETIME} and gets new access tokens from {@code /user/accessToken};
 * an access token lives {@link #ACCESS_LIFETIME}. Calls that need one answer 5002 without a known token
 * and 5001 once it expired; a refresh with an unknown or expired auth token answers 5003. The Alipay
 * service cannot be had: an auth code stands for the Alipay account it was issued to.
 */
public class UserService {

    static final long CODE_LIFETIME = 5 * 60 * 1000L;
    static final long ACCESS_LIFETIME = 2 * 60 * 60 * 1000L;
    static final long AUTH_LIFETIME = 30L * 24 * 60 * 60 * 1000L;

    private static final class Account {
        final String userId = UUID.randomUUID().toString().replace("-", "");
        String mobile;
        String password;
        String alipayId;
        int unreadNum;
        final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
        final JSONObject info = new JSONObject();
    }

    private static final class Token {
        final Account account;
        final long expires;

        Token(Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    private final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    private final Map<String, Account> byAlipay = new ConcurrentHashMap<>();
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, Token> authTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> adLists = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile JSONObject androidVersion;
    private volatile long clockOffset;

    /** The code last issued to this phone for this purpose and not used yet, else null. */
    public String code(String mobile, String type) {
        String[] code = codes.get(mobile + " " + type);
        return code == null ? null : code[0];
    }

    /** An account registered before (a test's own call). */
    public void addAccount(String mobile, String password) throws JSONException {
        newAccount(mobile).password = password;
    }

    /** The list /ad/list answers for this position code. */
    public void setAdList(String adPositionCode, JSONArray list) {
        adLists.put(adPositionCode, list);
    }

    /** The Android build /user/androidVersion answers from now on. */
    public void setAndroidVersion(int versionCode, String downloadUrl, boolean force) throws JSONException {
        androidVersion = new JSONObject().put("versionCode", versionCode).put("downloadUrl", downloadUrl)
                .put("isForce", force ? "1" : "0");
    }

    /** The number of unread messages of the account of this phone. */
    public void setUnreadNum(String mobile, int num) {
        byMobile.get(mobile).unreadNum = num;
    }

    /** An unpaid order of the account of this phone (a test's own call). */
    public void addOrder(String mobile, String orderId, String amount, String subject) throws JSONException {
        byMobile.get(mobile).orders.put(orderId, new JSONObject().put("amount", amount).put("subject", subject));
    }

    /** Moves this server's clock forward, so that codes and tokens expire. */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String handle(String path, String accessToken, String body) {
        try {
            JSONObject in = body == null || body.isEmpty() ? new JSONObject() : new JSONObject(body);
            switch (path) {
                case "/user/verfiyCode":
                    return sendCode(in.optString("mobile"), in.optString("type"));
                case "/user/login":
                    return login(in);
                case "/user/register":
                    return register(in);
                case "/user/modifyPassword":
                    return modifyPassword(in);
                case "/user/aliAuth":
                    return aliAuth(in.optString("authCode"));
                case "/user/connectMobile":
                    return connectMobile(in);
                case "/user/accessToken":
                    return refresh(in.optString("authToken"));
                case "/user/setPassword":
                case "/user/userInfo":
                case "/user/modify":
                case "/user/androidVersion":
                case "/ad/list":
                case "/news/list/unread/num":
                case "/pay/appPay": {
                    Token token = accessTokens.get(String.valueOf(accessToken));
                    if (token == null) {
                        return envelope("5002", "请先登录", null);
                    }
                    if (token.expires < now()) {
                        return envelope("5001", "accessToken已过期", null);
                    }
                    return loggedIn(path, token.account, in);
                }
                default:
                    return envelope("4004", "no such path: " + path, null);
            }
        } catch (JSONException e) {
            return envelope("4000", "bad request: " + e.getMessage(), null);
        }
    }

    private String loggedIn(String path, Account account, JSONObject in) throws JSONException {
        switch (path) {
            case "/user/userInfo":
                return userInfo(account);
            case "/user/setPassword":
                return setPassword(account, in.optString("firstPassword"));
            case "/user/modify":
                for (String key : new String[]{"nickName", "avatar", "gender", "birthday"}) {
                    account.info.put(key, in.optString(key));
                }
                return envelope("9999", "success", null);
            case "/user/androidVersion":
                return envelope("9999", "success", androidVersion);
            case "/ad/list":
                return envelope("9999", "success",
                        adLists.getOrDefault(in.optString("adPositionCode"), new JSONArray()));
            case "/pay/appPay":
                return appPay(account, in.optString("orderId"), in.optString("payChannel"));
            default:
                return envelope("9999", "success", account.unreadNum);
        }
    }

    /**
     * The parameters the channel's SDK is given for the order: WeChat's request as JSON, or
     * Alipay's order string. The payment services cannot be had: nothing is signed for them.
     */
    private String appPay(Account account, String orderId, String payChannel) throws JSONException {
        JSONObject order = account.orders.get(orderId);
        if (order == null) {
            return envelope("1001", "订单不存在", null);
        }
        String parameter;
        if ("wxAppPay".equals(payChannel)) {
            // appid and partnerid are fixed strings and sign stays empty, whereas WeChat's pay
            // request carries the merchant's registered app and merchant ids and a sign computed
            // over the other fields.
            parameter = new JSONObject().put("appid", "standin").put("partnerid", "standin")
                    .put("prepayid", "wx" + orderId).put("package", "Sign=WXPay")
                    .put("noncestr", Long.toHexString(random.nextLong()))
                    .put("timestamp", String.valueOf(now() / 1000)).put("sign", "").toString();
        } else if ("alipayAppPay".equals(payChannel)) {
            // Alipay's order strings for alipay.trade.app.pay also carry charset, version,
            // timestamp, sign_type and sign, with each value URL-encoded. This one holds only
            // app_id, method and the raw biz_content JSON.
            parameter = "app_id=standin&method=alipay.trade.app.pay&biz_content=" + new JSONObject()
                    .put("out_trade_no", orderId).put("total_amount", order.getString("amount"))
                    .put("subject", order.getString("subject"));
        } else {
            return envelope("1001", "不支持的支付方式", null);
        }
        return envelope("9999", "success", new JSONObject().put("payChannel", payChannel)
                .put("payParameter", parameter));
    }

    private String sendCode(String mobile, String type) throws JSONException {
        if (mobile.isEmpty() || type.isEmpty()) {
            return envelope("1001", "手机号和验证码类型不能为空", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + " " + type, new String[]{code, String.valueOf(now() + CODE_LIFETIME)});
        System.out.println("[backend] SMS code for " + mobile + " (" + type + "): " + code);
        return envelope("9999", "success", null);
    }

    /** Null when the code is right (it is then used up), else the message to answer. */
    private String checkCode(String mobile, String type, String code) {
        String[] issued = codes.get(mobile + " " + type);
        if (issued == null) {
            return "请先获取验证码";
        }
        if (Long.parseLong(issued[1]) < now()) {
            codes.remove(mobile + " " + type);
            return "验证码已过期，请重新获取";
        }
        if (!issued[0].equals(code)) {
            return "验证码错误";
        }
        codes.remove(mobile + " " + type);
        return null;
    }

    private String login(JSONObject in) throws JSONException {
        String mobile = in.optString("loginName");
        Account account = byMobile.get(mobile);
        boolean firstRegister = false;
        if ("password".equals(in.optString("loginType"))) {
            if (account == null || account.password == null || !account.password.equals(in.optString("password"))) {
                return envelope("1001", "账号或密码错误", null);
            }
        } else {
            String error = checkCode(mobile, "login", in.optString("verfiyCode"));
            if (error != null) {
                return envelope("1001", error, null);
            }
            if (account == null) {
                account = newAccount(mobile);
                firstRegister = true;
            }
        }
        return envelope("9999", "success", session(account).put("firstRegister", firstRegister));
    }

    private String register(JSONObject in) throws JSONException {
        String mobile = in.optString("mobile");
        if (byMobile.containsKey(mobile)) {
            return envelope("1001", "该手机号已注册", null);
        }
        String error = checkCode(mobile, "register", in.optString("verfiyCode"));
        if (error != null) {
            return envelope("1001", error, null);
        }
        Account account = newAccount(mobile);
        account.password = in.optString("password");
        return envelope("9999", "success", session(account).put("firstRegister", true));
    }

    private String modifyPassword(JSONObject in) throws JSONException {
        String mobile = in.optString("mobile");
        Account account = byMobile.get(mobile);
        if (account == null) {
            return envelope("1001", "该手机号未注册", null);
        }
        String error = checkCode(mobile, "modifyPassword", in.optString("verfiyCode"));
        if (error != null) {
            return envelope("1001", error, null);
        }
        account.password = in.optString("password");
        return envelope("9999", "success", null);
    }

    private String aliAuth(String authCode) throws JSONException {
        if (authCode.isEmpty()) {
            return envelope("1001", "授权码不能为空", null);
        }
        Account account = byAlipay.computeIfAbsent(authCode, id -> {
            Account a = new Account();
            a.alipayId = id;
            return a;
        });
        return envelope("9999", "success", session(account).put("haveMobile", account.mobile != null));
    }

    private String connectMobile(JSONObject in) throws JSONException {
        Token auth = authTokens.get(in.optString("authToken"));
        if (auth == null || auth.expires < now()) {
            return envelope("5003", "授权已失效，请重新登录", null);
        }
        String mobile = in.optString("mobile");
        String error = checkCode(mobile, "connectMobile", in.optString("verfiyCode"));
        if (error != null) {
            return envelope("1001", error, null);
        }
        Account account = auth.account;
        Account owner = byMobile.get(mobile);
        if (owner != null && owner != account) {
            if (owner.alipayId != null) {
                return envelope("1001", "该手机号已绑定其他支付宝账号", null);
            }
            owner.alipayId = account.alipayId;
            byAlipay.put(account.alipayId, owner);
            account = owner;
        } else {
            account.mobile = mobile;
            account.info.put("mobile", mobile);
            byMobile.put(mobile, account);
        }
        return envelope("9999", "success", session(account));
    }

    private String refresh(String authToken) throws JSONException {
        Token auth = authTokens.get(authToken);
        if (auth == null || auth.expires < now()) {
            return new JSONObject().put("rtnFlag", "5003").put("rtnMsg", "登录已失效，请重新登录")
                    .put("subFlag", "5003").put("subMsg", "登录已失效，请重新登录").put("success", false).toString();
        }
        String accessToken = newToken(accessTokens, auth.account, ACCESS_LIFETIME);
        return envelope("9999", "success", new JSONObject().put("accessToken", accessToken)
                .put("userId", auth.account.userId));
    }

    private String setPassword(Account account, String password) throws JSONException {
        if (account.password != null) {
            return envelope("1001", "已设置过密码", null);
        }
        if (password.isEmpty()) {
            return envelope("1001", "密码不能为空", null);
        }
        account.password = password;
        return envelope("9999", "success", null);
    }

    private String userInfo(Account account) throws JSONException {
        return envelope("9999", "success", new JSONObject(account.info.toString()));
    }

    private Account newAccount(String mobile) throws JSONException {
        Account account = new Account();
        account.mobile = mobile;
        account.info.put("mobile", mobile);
        byMobile.put(mobile, account);
        return account;
    }

    /** New auth and access tokens of the account, with what the login screens read. */
    private JSONObject session(Account account) throws JSONException {
        return new JSONObject()
                .put("userId", account.userId)
                .put("authToken", newToken(authTokens, account, AUTH_LIFETIME))
                .put("accessToken", newToken(accessTokens, account, ACCESS_LIFETIME))
                .put("havePsw", account.password != null);
    }

    private String newToken(Map<String, Token> tokens, Account account, long lifetime) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(account, now() + lifetime));
        return token;
    }

    static String envelope(String flag, String msg, Object data) {
        try {
            return new JSONObject().put("rtnFlag", flag).put("rtnMsg", msg)
                    .put("rtnData", data == null ? "" : data).put("subFlag", "").put("subMsg", "")
                    .put("success", "9999".equals(flag)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
