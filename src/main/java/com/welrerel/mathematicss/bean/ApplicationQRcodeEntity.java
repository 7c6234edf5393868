/*
 * Wraps one QR code record as the data payload of a BaseEntity subclass. The nested QRcodeEntity
 * holds four string fields, reached only through its getters and setters.
 */
package com.welrerel.mathematicss.bean;

public class ApplicationQRcodeEntity extends BaseEntity{
    private QRcodeEntity data;

    public QRcodeEntity getData() {
        return data;
    }

    public void setData(QRcodeEntity data) {
        this.data = data;
    }

    /**
     * A plain holder with no logic. id, applicationId, scene and wxQrcodeUrl stay null until set,
     * and nothing here checks them or links them to each other.
     */
    public static class QRcodeEntity {
        private String id;
        private String applicationId;
        private String scene;
        private String wxQrcodeUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getWxQrcodeUrl() {
            return wxQrcodeUrl;
        }

        public void setWxQrcodeUrl(String wxQrcodeUrl) {
            this.wxQrcodeUrl = wxQrcodeUrl;
        }
    }
}
