/*
 * Mirrors a result record with snake_case fields: an image string, an error message, image and
 * request ids, a result string and an int time_used. Every value starts as null or 0 and is stored
 * as given.
 */
package com.vr9.cv62.tvl.bean;

public class TestBean {

    private String body_image;
    /**
     * Null when never set; nothing here ties it to result being empty or present.
     */
    private String error_message;
    private String image_id;
    private String request_id;
    private String result;
    /**
     * Defaults to 0, so an unset value can't be told apart from a real zero.
     */
    private int time_used;

    public String getBody_image() {
        return body_image;
    }

    public void setBody_image(String body_image) {
        this.body_image = body_image;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTime_used() {
        return time_used;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }
}
