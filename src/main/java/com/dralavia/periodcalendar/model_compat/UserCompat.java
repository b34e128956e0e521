/*
 * Exports a user's account fields, read through the base user's getters, into a JSON object.
 */
package com.dralavia.periodcalendar.model_compat;

import com.dralavia.periodcalendar.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCompat extends User {

    public UserCompat(int uid, String setting, String question, String answer, String email, String username, String password) {
        super(uid, setting, question, answer, email, username, password);
    }

    public UserCompat() {
        super();
    }

    /**
     * Writes the password and security answer as the base getters return them, and the username
     * under the key name; a JSONException is printed and the partial object is returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("answer", getAnswer());
            json.put("email", getEmail());
            json.put("password", getPassword());
            json.put("question", getQuestion());
            json.put("setting", getSetting());
            json.put("uid", getUid());
            json.put("name", getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
