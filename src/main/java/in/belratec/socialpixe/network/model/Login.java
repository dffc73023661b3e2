/*
 * Jackson binds a login reply to this class: the "code", "message" and "userID" keys fill the
 * three strings, a missing key leaves its field null, and any other key is skipped instead of
 * raising an error.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {

    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("userID")
    private String userID;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserID() {
        return userID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
