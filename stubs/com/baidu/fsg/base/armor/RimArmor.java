// Stand-in for the Baidu RIM base SDK's native RimArmor: a reversible encoding (Base64 of UTF-8)
// that the RIM server stand-in shares.
package com.baidu.fsg.base.armor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RimArmor {
    private static final RimArmor INSTANCE = new RimArmor();

    public static RimArmor getInstance() {
        return INSTANCE;
    }

    public String encryptProxy(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    public String localDecryptProxy(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
