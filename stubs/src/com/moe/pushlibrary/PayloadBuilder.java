// A stand-in for MoEngage's PayloadBuilder, which no registry serves here. It builds a plain map
// of event attributes (the app adds none).
package com.moe.pushlibrary;

import java.util.HashMap;
import java.util.Map;

public class PayloadBuilder {
    public Map<String, Object> build() {
        return new HashMap<>();
    }
}
