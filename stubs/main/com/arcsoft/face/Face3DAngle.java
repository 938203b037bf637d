// Stand-in for ArcSoft's face angle result
package com.arcsoft.face;

public class Face3DAngle {
}
