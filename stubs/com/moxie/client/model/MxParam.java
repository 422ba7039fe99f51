// Stand-in for the Moxie SDK's MxParam: the task a caller asks the SDK to run.
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String phone;
    private String name;
    private String idcard;
    private String taskType;
    private String apiKey;
    private boolean quitDisable;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setQuitDisable(boolean quitDisable) {
        this.quitDisable = quitDisable;
    }
}
