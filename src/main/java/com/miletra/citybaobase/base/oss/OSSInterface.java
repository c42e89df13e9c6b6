package com.miletra.citybaobase.base.oss;

/**
 * Progress and end of a download from the OSS bucket.
 */
public interface OSSInterface {

    void onSuccess(String path);

    void onProgress(int progress);

    void onNetWorkError();

    void onFailure();
}
