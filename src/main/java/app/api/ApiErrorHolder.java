package app.api;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns what a request throws into an ApiError whose message can be shown to the user.
 */
public class ApiErrorHolder {

    public static class ApiError extends Exception {
        public int code;
        public String message;

        public ApiError(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static ApiError from(Throwable t) {
        if (t instanceof ApiError) {
            return (ApiError) t;
        }
        if (t instanceof HttpException) {
            return new ApiError(t, ((HttpException) t).code(), "服务器异常，请稍后重试");
        }
        if (t instanceof SocketTimeoutException) {
            return new ApiError(t, 1002, "网络连接超时，请稍后重试");
        }
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new ApiError(t, 1003, "网络连接失败，请检查网络");
        }
        if (t instanceof JsonParseException) {
            return new ApiError(t, 1001, "数据解析错误");
        }
        if (t instanceof IOException) {
            return new ApiError(t, 1004, "网络异常，请稍后重试");
        }
        return new ApiError(t, 1000, "未知错误");
    }
}
