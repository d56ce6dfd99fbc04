// Stand-in for a Tencent Open SDK HTTP status error (com.tencent.a, obfuscated i).
package com.tencent.a;

public class i extends Exception {
}
