/*
 * Holds one answer and its id as Jackson maps them from the "answer" and "id" keys; other keys in
 * the JSON are skipped rather than failing the read.
 */
package in.belratec.socialpixe.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormData {

    @JsonProperty("answer")
    private String answer;

    @JsonProperty("id")
    private String id;

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(String id) {
        this.id = id;
    }
}
