/*
 * Maps a campaign JSON object onto plain string fields through Jackson. Each field's @JsonProperty
 * name matches its JSON key exactly. Jackson fills the fields through the annotations, and callers
 * can also set them directly through the public setters. Keys the class does not declare are
 * skipped rather than causing a failure, and a declared key missing from the JSON leaves its field
 * null.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown set, keys beyond these eleven are dropped during deserialization instead of
 * raising an error, so extra server fields do not stop the rest from parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Campaign {

    @JsonProperty("campaign_frame")
    private String campaign_frame;

    @JsonProperty("campaign_id")
    private String campaign_id;

    @JsonProperty("code")
    private String code;

    @JsonProperty("default_ad")
    private String default_ad;

    @JsonProperty("horizontal_frame")
    private String horizontal_frame;

    /**
     * The three is_ flags are held as the raw JSON text, not as booleans, so whatever value
     * arrives is kept as it is and callers do any comparison themselves.
     */
    @JsonProperty("is_guest_enabled")
    private String is_guest_enabled;

    @JsonProperty("is_survey_form")
    private String is_survey_form;

    @JsonProperty("is_video_enabled")
    private String is_video_enabled;

    @JsonProperty("static_image")
    private String static_image;

    @JsonProperty("thanks_image")
    private String thanks_image;

    @JsonProperty("video_url")
    private String video_url;

    public String getCampaign_frame() {
        return campaign_frame;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getCode() {
        return code;
    }

    public String getDefault_ad() {
        return default_ad;
    }

    public String getHorizontal_frame() {
        return horizontal_frame;
    }

    public String getIs_guest_enabled() {
        return is_guest_enabled;
    }

    public String getIs_survey_form() {
        return is_survey_form;
    }

    public String getIs_video_enabled() {
        return is_video_enabled;
    }

    public String getStatic_image() {
        return static_image;
    }

    public String getThanks_image() {
        return thanks_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setCampaign_frame(String campaign_frame) {
        this.campaign_frame = campaign_frame;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefault_ad(String default_ad) {
        this.default_ad = default_ad;
    }

    public void setHorizontal_frame(String horizontal_frame) {
        this.horizontal_frame = horizontal_frame;
    }

    public void setIs_guest_enabled(String is_guest_enabled) {
        this.is_guest_enabled = is_guest_enabled;
    }

    public void setIs_survey_form(String is_survey_form) {
        this.is_survey_form = is_survey_form;
    }

    public void setIs_video_enabled(String is_video_enabled) {
        this.is_video_enabled = is_video_enabled;
    }

    public void setStatic_image(String static_image) {
        this.static_image = static_image;
    }

    public void setThanks_image(String thanks_image) {
        this.thanks_image = thanks_image;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
