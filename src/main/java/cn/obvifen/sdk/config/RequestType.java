package cn.obvifen.sdk.config;

/**
 * The JSON API of the SDK server: one URL a request; pay requests use the test URL.
 */
public enum RequestType {
    GAME_LOGIN("game_login"),
    VALID_USER("valid_user"),
    BIND_UNBIND_PHONE("bind_phone"),
    USER_LOGIN("user_login"),
    USER_REGISTER("user_register"),
    GET_VERIFY_CODE("verify_code"),
    GET_CHARGE("charge"),
    GET_PAYLIST("pay_list"),
    GET_GENERATED_ACCOUNT("generate_account"),
    MODIFY_PASSWORD("modify_password"),
    ONE_KEY_GAME("one_key_game"),
    GET_ACCOUNT_VERIFY_CODE("account_verify_code");

    /**
     * Must end with '/', since the paths are appended directly.
     */
    private static final String HOST = "http://sdk.service.example/";
    private final String path;

    RequestType(String path) {
        this.path = path;
    }

    public String getUrl() {
        // e.g. USER_LOGIN resolves to HOST followed by json/user_login.
        return HOST + "json/" + path;
    }

    public String getTestUrl() {
        return HOST + "test/json/" + path;
    }
}
