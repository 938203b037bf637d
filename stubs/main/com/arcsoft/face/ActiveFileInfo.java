// Stand-in for ArcSoft's activation file info: stays empty, as no activation file is ever written
package com.arcsoft.face;

public class ActiveFileInfo {
}
