package com.zenbeno.nektarapps.CustomClasses;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * The server's response envelope: a success flag, a message and the value. A new result is a
 * failure until the server says otherwise.
 */
public class NektarResult {

    public boolean success;

    public String message = "";

    public JsonElement value = JsonNull.INSTANCE;

    public NektarResult() {
    }

    public NektarResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public JsonElement getValue() {
        return value == null ? JsonNull.INSTANCE : value;
    }

    /**
     * The value as an array; an empty array when the value is not one.
     */
    public JsonArray getValueAsJsonArray() {
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
