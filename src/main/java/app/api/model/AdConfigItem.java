/*
 * A read-only record of one ad-config entry. Every field is a String with a getter, and nothing in
 * the class assigns the fields, so an instance holds only what the reply parser put there, and any
 * key the reply leaves out stays null. Instances arrive in ApiResponseBody's response list.
 */
package app.api.model;

/**
 * One ad-config entry: app name, ad switches and ad unit ids, as the ad-config API sends them.
 */
public class AdConfigItem {
    private String appName;
    /**
     * This switch, qstatus, screenStatus and similar flags are kept as text rather than booleans
     * or numbers, so callers compare the strings the reply sent and must allow for null.
     */
    private String avStatus;
    private String extraId;
    private String adSequence;
    private String url;
    private String is_count_native;
    private String qstatus;
    private String screenStatus;
    private String liveButton;
    /**
     * serverTwo to serverFour are separate strings, not a list, so another server needs a new
     * field and getter.
     */
    private String serverTwo;
    private String serverThree;
    private String serverFour;
    /**
     * Ad unit ids come in groups by the am, fb and mo prefixes, each with its own interstitial,
     * native or banner entry. The spellings Interstial and Add are used as they stand in the field
     * and getter names.
     */
    private String amAppId;
    private String amInterstialAdd;
    private String amNativeAdd;
    private String fbInterstialAdd;
    private String fbNativeBanner;
    private String fbNativeAdd;
    private String moInterstialId;
    private String moNativeId;
    private String moBannerId;

    public String getAppName() {
        return appName;
    }

    public String getAvStatus() {
        return avStatus;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getAdSequence() {
        return adSequence;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_count_native() {
        return is_count_native;
    }

    public String getQstatus() {
        return qstatus;
    }

    public String getScreenStatus() {
        return screenStatus;
    }

    public String getLiveButton() {
        return liveButton;
    }

    public String getServerTwo() {
        return serverTwo;
    }

    public String getServerThree() {
        return serverThree;
    }

    public String getServerFour() {
        return serverFour;
    }

    public String getAmAppId() {
        return amAppId;
    }

    public String getAmInterstialAdd() {
        return amInterstialAdd;
    }

    public String getAmNativeAdd() {
        return amNativeAdd;
    }

    public String getFbInterstialAdd() {
        return fbInterstialAdd;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public String getFbNativeAdd() {
        return fbNativeAdd;
    }

    public String getMoInterstialId() {
        return moInterstialId;
    }

    public String getMoNativeId() {
        return moNativeId;
    }

    public String getMoBannerId() {
        return moBannerId;
    }
}
