/*
 * Applies a fixed coordinate offset and computes its numerical inverse. transform adds offsets
 * from transformLon and transformLat to a longitude/latitude pair. Both series mix polynomial and
 * sine terms, are evaluated relative to (105, 35) and are scaled by a latitude-dependent factor.
 * retransformWithLongitude finds, by repeated correction, the point whose transform equals the
 * given pair. Results are floats, and intermediate doubles are narrowed by passing them through
 * strings.
 */
package com.meltenex.warmhome.manager.common.util;

public class CoordinateUtils {
	public static Float[] retransformWithLongitude(float lon, float lat) {
		Float[] axy = new Float[2];
		float latO = lat;
		float lonO = lon;
		axy[0] = lonO;
		axy[1] = latO;
		int i = 0;
		// Fixed-point step: transform the current guess, then move the guess by the gap between
		// the target and that result. For the target (105.0033, 34.9991), transform of the target
		// is about (105.0066, 34.9982), so the first step lands near (105, 35).
		while (true) {
			Float[] qxy = transform(axy[0], axy[1]);
			float dlat = latO - qxy[1];
			float dlon = lonO - qxy[0];
			axy[0] = axy[0] + dlon;
			axy[1] = axy[1] + dlat;
			i++;
			if (i >= 8)
				break;
			// In float, 1e-8 is far below the spacing of values near 35, which is about 4e-6. The
			// loop therefore exits early only when both gaps are exactly zero; otherwise the
			// eight-pass cap ends it.
			if ((Math.abs(dlat) <= 0.00000001) && (Math.abs(dlon) <= 0.00000001))
				break;
		}
		return axy;
	}

	public static Float[] transform(float wgLon, float wgLat) {
		Float[] coordinate = new Float[2];
		float lat = wgLat;
		float lon = wgLon;
		float dLat = transformLat(lon - 105.0F, lat - 35.0F);
		float dLon = transformLon(lon - 105.0F, lat - 35.0F);

		float radLat = Float.parseFloat(lat / 180.0f * Math.PI + "");
		float magic = Float.parseFloat(Math.sin(radLat) + "");

		magic = Float.parseFloat((1.0D - 0.006693421622965943D * magic * magic)
				+ "");
		float sqrtMagic = Float.parseFloat(Math.sqrt(magic) + "");

		// Worked value: at (105, 35) the series give -100 and 300, which scale to about -0.0009
		// degrees of latitude and +0.0033 degrees of longitude. The longitude term is also divided
		// by cos(radLat).
		dLat = Float.parseFloat((180.0F * dLat / (6335552.717000426D / (magic * sqrtMagic) * 3.141592653589793D)) + "");
		
		dLon = Float.parseFloat((180.0F * dLon / (6378245.0F / sqrtMagic * Math
				.cos(radLat) * 3.141592653589793D)) + "");
		
		coordinate[0] = dLon + lon;
		coordinate[1] = dLat + lat;
		return coordinate;
	}

	public static Float transformLat(float x, float y) {
		
		float ret = Float.parseFloat((-100.0F + 2.0F * x + 3.0F * y + 0.2D * y
				* y + 0.1D * x * y + 0.2D * Math.sqrt(Double.parseDouble(Math
				.abs(x) + ""))) + "");
		ret = (float) (ret + 2.0D * (20.0D * Math.sin(6.0F * x * Math.PI) + 20.0D * Math
				.sin(2.0F * x * Math.PI)) / 3.0D);
		ret = (float) (ret + 2.0D * (20.0D * Math.sin(y * Math.PI) + 40.0D * Math
				.sin(y / 3.0F * Math.PI)) / 3.0D);
		ret = (float) (ret + 2.0D * (160.0D * Math.sin(y / 12.0F * Math.PI) + 320.0D * Math
				.sin(y * Math.PI / 30.0D)) / 3.0D);
		return ret;
	}

	public static Float transformLon(float x, float y) {
		float ret = Float.parseFloat((300.0F + x + 2.0F * y + 0.1D * x * x
				+ 0.1D * x * y + 0.1D * Math.sqrt(Double.parseDouble(Math
				.abs(x) + ""))) + "");
		ret = (float) (ret + 2.0D * (20.0D * Math.sin(6.0F * x * Math.PI) + 20.0D * Math
				.sin(2.0F * x * Math.PI)) / 3.0D);
		ret = (float) (ret + 2.0D * (20.0D * Math.sin(x * Math.PI) + 40.0D * Math
				.sin(x / 3.0F * Math.PI)) / 3.0D);
		ret = (float) (ret + 2.0D * (150.0D * Math.sin(x / 12.0F * Math.PI) + 300.0D * Math
				.sin(x / 30.0F * Math.PI)) / 3.0D);
		return ret;
	}
}
