/*
 * The platform server's addresses, all built from one base address: the string resource
 * sdk_base_url. The singleton is made on first use, which must come after SdkData has its context.
 */
package app.config;

import android.content.Context;

import app.data.SdkData;
import app.util.ResourceUtils;

/**
 * Holds the server addresses, each built once by appending a fixed path to the sdk_base_url string
 * resource, so that resource must end with a slash. getInstance reads the resource through
 * SdkData's context on its first call and keeps the object for the life of the process.
 */
public class SdkConfig {
    public static boolean isTestEnv = false;

    private static SdkConfig instance;

    private final String baseUrl;
    public final String initUrl;
    public final String itemInfoUrl;
    public final String payChangeUrl;
    public final String createOrderUrl;
    public final String roleLoginUrl;
    public final String customerServiceUrl;
    public final String communityUrl;
    public final String payPageUrl;

    private SdkConfig(String baseUrl) {
        this.baseUrl = baseUrl;
        initUrl = baseUrl + "sdk/init";
        // Addresses ending in '?' are prefixes to which a query string can be appended directly.
        itemInfoUrl = baseUrl + "pay/itemInfo?";
        payChangeUrl = baseUrl + "pay/change?";
        createOrderUrl = baseUrl + "pay/createOrder?";
        roleLoginUrl = baseUrl + "role/login?";
        customerServiceUrl = baseUrl + "web/service?";
        communityUrl = baseUrl + "web/community";
        payPageUrl = baseUrl + "web/pay?";
    }

    /**
     * Synchronized so two first calls cannot both build it; a null SdkData context throws here,
     * and a missing resource gives id 0, for which getString throws.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            Context context = SdkData.getInstance().getContext();
            instance = new SdkConfig(context.getString(ResourceUtils.getIdentifier(context, "string", "sdk_base_url")));
        }
        return instance;
    }

    public String getLoginUrl() {
        return baseUrl + "web/login?";
    }
}
