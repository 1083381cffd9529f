// Stand-in for NetUtils of the obsessive library (com.github.obsessive.library, a local module of the
// original project that no registry serves): only the network type that the activity hooks receive.
package com.github.obsessive.library.netstatus;

public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }
}
