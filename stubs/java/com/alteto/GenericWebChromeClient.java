// Stand-in for the ad SDK's ADActivity page client (web page ads).
package com.alteto;

class GenericWebChromeClient extends WebChromeClientImpl {
	GenericWebChromeClient(ADActivity activity) { super(activity); }
}
