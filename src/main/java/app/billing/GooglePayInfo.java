/*
 * Holds one Google Play purchase record as plain string fields. It pairs the store's order ID,
 * purchase token, original JSON and signature with the game-side order, server, account, site,
 * game, price, product and role values. Every field starts as a non-null string: empty, except
 * logTime and price, which start at "0". They stay non-null until a setter stores null. The
 * consume, reported and verify flags are strings rather than booleans, so their values depend
 * entirely on what callers write into them.
 */
package app.billing;

/**
 * The fields are public and unsynchronized, so the getters and setters are only one of two ways to
 * read or change them, and neither way checks anything.
 */
public class GooglePayInfo {
    //谷歌订单号
    public String googleOrderId = "";
    //校验凭据
    public String purchaseToken = "";
    //原json串
    public String originalJson = "";
    //签名
    public String signature = "";
    //订单号
    public String orderId = "";
    //服务器标识
    public String serverCode = "";
    //账号
    public String passport = "";
    //平台
    public String siteCode = "";
    //游戏编号
    public String gameCode = "";
    //上报时间
    public String logTime = "0";
    //是否消耗完成
    public String consume = "";
    //是否上报服务端完成
    public String reported = "";
    //是否校验完成
    public String verify = "";
    //价格
    public String price = "0";
    //产品id
    public String productId = "";
    //角色id
    public String roleId = "";


    /**
     * Each getter returns its field as is, and each setter below stores any value, null included,
     * in place of the non-null default.
     */
    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getReported() {
        return reported;
    }

    public void setReported(String reported) {
        this.reported = reported;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Builds a one-line dump of all sixteen fields, each value in single quotes, for logging.
     */
    @Override
    public String toString() {
        // Two labels here read orderID and logTiem, not the field names orderId and logTime, so a
        // search of logged text must use these labels.
        return "GooglePayInfo{" +
                "googleOrderId='" + googleOrderId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", originalJson='" + originalJson + '\'' +
                ", signature='" + signature + '\'' +
                ", orderID='" + orderId + '\'' +
                ", serverCode='" + serverCode + '\'' +
                ", passport='" + passport + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", logTiem='" + logTime + '\'' +
                ", consume='" + consume + '\'' +
                ", reported='" + reported + '\'' +
                ", verify='" + verify + '\'' +
                ", price='" + price + '\'' +
                ", productId='" + productId + '\'' +
                ", roleId='" + roleId + '\'' +
                '}';
    }
}
