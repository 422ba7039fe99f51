// Stand-in for the Baidu RIM base SDK's GetFPResponse: the shapes of the RIM config JSON.
package com.baidu.fsg.base.restnet.fp;

public class GetFPResponse {
    public static class RimConfig {
        public OcrConfig ocr;
    }

    public static class OcrConfig {
        public int id_capture_interval;
        public int id_capture_max_num;
        public int id_crop_size;
        public int id_capture_timeout;
        public String id_logo_text;
    }
}
