package com.zenbeno.nektarapps.CustomClasses;

/**
 * One line of an upload summary: what was done (title) and what came of it (value).
 */
public class Result {

    public String title;

    public Object value;

    public Result(String title, Object value) {
        this.title = title;
        this.value = value;
    }
}
