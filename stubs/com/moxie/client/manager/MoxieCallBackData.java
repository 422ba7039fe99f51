// Stand-in for the Moxie SDK's MoxieCallBackData: the outcome of a task as the SDK reports it.
package com.moxie.client.manager;

public class MoxieCallBackData {
    private final int code;
    private final String taskType;
    private final String taskId;
    private final String message;
    private final String account;
    private final String businessUserId;
    private final boolean loginDone;

    public MoxieCallBackData(int code, String taskType, String taskId, String message, String account,
                             String businessUserId, boolean loginDone) {
        this.code = code;
        this.taskType = taskType;
        this.taskId = taskId;
        this.message = message;
        this.account = account;
        this.businessUserId = businessUserId;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }

    public String getAccount() {
        return account;
    }

    public String getBusinessUserId() {
        return businessUserId;
    }

    public boolean isLoginDone() {
        return loginDone;
    }
}
