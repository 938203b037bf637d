// Stand-in for the vendor SDK's EthInfo (the Ethernet settings the service reports; no caller reads a field)
package com.ixdavo.api.manager;

public class EthInfo {
}
