/*
 * Extends the USB serial prober so its default probe table recognises many more vendor/product id
 * pairs than the library's own default. getDefaultProbeTable takes the base table from
 * UsbSerialProber and fills four local maps, one per driver family (FTDI, Cp21xx, Prolific,
 * Ch34x). Each map goes from a vendor id to the product ids under it, and the method walks each
 * map to register every pair against that driver class, then adds one CDC ACM pair last.
 * getDefaultProber wraps that table in a plain UsbSerialProber, and the constructor lets a caller
 * supply any table. No state is kept between calls: each call builds its maps afresh and mutates
 * whatever table the base method returns.
 */
package anywheresoftware.b4a.objects;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.Ch34xSerialDriver;
import com.hoho.android.usbserial.driver.Cp21xxSerialDriver;
import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.ProlificSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.HashMap;
import java.util.Map;

/**
 * The subclass adds no fields or instance behavior; its value lies in its static methods, which
 * hide rather than override the same-named statics in UsbSerialProber, so the extended table is
 * used only when callers name this class, e.g. UsbSerialProberExt.getDefaultProber(), while a call
 * through UsbSerialProber.getDefaultProber() still gets the library's table.
 */
public class UsbSerialProberExt extends UsbSerialProber
{
  
	
	/**
	 * Hands the table straight to the superclass, which does all the probing; a typical use is new
	 * UsbSerialProberExt(UsbSerialProberExt.getDefaultProbeTable()), or a caller-built table with
	 * extra or fewer pairs.
	 */
	public UsbSerialProberExt(ProbeTable p) {
		super(p);
	}
	
	/**
	 * Because this static call is written inside UsbSerialProberExt, getDefaultProbeTable resolves
	 * to the method below rather than the superclass one, so the returned prober sees the extended
	 * table. The result is a plain UsbSerialProber, which is enough because the subclass adds no
	 * behavior of its own. Each call rebuilds the whole table by running every addProduct below
	 * again.
	 */
	public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber(getDefaultProbeTable());
    }
	
	/**
	 * Builds the table in a fixed order: base entries, then FTDI, Cp21xx, Prolific and Ch34x
	 * pairs, then the single CDC ACM pair. Order matters only where the same vendor/product pair
	 * is registered twice with different drivers, since all calls write into one table; different
	 * products under a shared vendor, such as vendor 1412 with 45088 for FTDI and 45056 for
	 * Prolific, do not interfere.
	 */
	public static ProbeTable getDefaultProbeTable() {
        // Starting from the library's own default table means the entries below add to it rather
        // than replace it; a pair the base table already lists is registered again, and the class
        // it ends with is whatever addProduct leaves for a repeated pair.
        final ProbeTable table = UsbSerialProber.getDefaultProbeTable();
        
        // vendor id -> product ids handled by the FTDI driver
		final Map<Integer, Integer[]> ftdi = new HashMap();

		// Rule shared by every map below: each vendor id is put once per map, because HashMap.put
		// on an existing key replaces the earlier array and would drop its products without any
		// error. To add products for a vendor already present, extend its array instead of writing
		// a second put. Order inside an array has no effect on lookups; every element becomes its
		// own pair.
		ftdi.put(Integer.valueOf(1027), new Integer[] {
				Integer.valueOf(24582),
				Integer.valueOf(33650),
				Integer.valueOf(64506),
				Integer.valueOf(24578),
				Integer.valueOf(40592),
				Integer.valueOf(40832),
				Integer.valueOf(42704),
				Integer.valueOf(43960),
				Integer.valueOf(43961),
				Integer.valueOf(47120),
				Integer.valueOf(47121),
				Integer.valueOf(47122),
				Integer.valueOf(47864),
				Integer.valueOf(48344),
				Integer.valueOf(48345),
				Integer.valueOf(48346),
				Integer.valueOf(48584),
				Integer.valueOf(49112),
				Integer.valueOf(49113),
				Integer.valueOf(49114),
				Integer.valueOf(49115),
				Integer.valueOf(49116),
				Integer.valueOf(49117),
				Integer.valueOf(49632),
				Integer.valueOf(51152),
				Integer.valueOf(51280),
				Integer.valueOf(51601),
				Integer.valueOf(51872),
				Integer.valueOf(52296),
				Integer.valueOf(52297),
				Integer.valueOf(52298),
				Integer.valueOf(53240),
				Integer.valueOf(53264),
				Integer.valueOf(53265),
				Integer.valueOf(53266),
				Integer.valueOf(53267),
				Integer.valueOf(53268),
				Integer.valueOf(53269),
				Integer.valueOf(53270),
				Integer.valueOf(53271),
				Integer.valueOf(53360),
				Integer.valueOf(53361),
				Integer.valueOf(54904),
				Integer.valueOf(55096),
				Integer.valueOf(55097),
				Integer.valueOf(55168),
				Integer.valueOf(61552),
				Integer.valueOf(54152),
				Integer.valueOf(54153),
				Integer.valueOf(54154),
				Integer.valueOf(54155),
				Integer.valueOf(54156),
				Integer.valueOf(54157),
				Integer.valueOf(54158),
				Integer.valueOf(54159),
				Integer.valueOf(54417),
				Integer.valueOf(55920),
				Integer.valueOf(55921),
				Integer.valueOf(55922),
				Integer.valueOf(55923),
				Integer.valueOf(55924),
				Integer.valueOf(56056),
				Integer.valueOf(56057),
				Integer.valueOf(56058),
				Integer.valueOf(56059),
				Integer.valueOf(56060),
				Integer.valueOf(56061),
				Integer.valueOf(56062),
				Integer.valueOf(56063),
				Integer.valueOf(56320),
				Integer.valueOf(56321),
				Integer.valueOf(56608),
				Integer.valueOf(57128),
				Integer.valueOf(57136),
				Integer.valueOf(57138),
				Integer.valueOf(57137),
				Integer.valueOf(57139),
				Integer.valueOf(57141),
				Integer.valueOf(57424),
				Integer.valueOf(49158),
				Integer.valueOf(57344),
				Integer.valueOf(57345),
				Integer.valueOf(57346),
				Integer.valueOf(57348),
				Integer.valueOf(57350),
				Integer.valueOf(57352),
				Integer.valueOf(57353),
				Integer.valueOf(57354),
				Integer.valueOf(57576),
				Integer.valueOf(57577),
				Integer.valueOf(57578),
				Integer.valueOf(57579),
				Integer.valueOf(57580),
				Integer.valueOf(57582),
				Integer.valueOf(57583),
				Integer.valueOf(57584),
				Integer.valueOf(57585),
				Integer.valueOf(57586),
				Integer.valueOf(57587),
				Integer.valueOf(57588),
				Integer.valueOf(57589),
				Integer.valueOf(57590),
				Integer.valueOf(57591),
				Integer.valueOf(58379),
				Integer.valueOf(61544),
				Integer.valueOf(61545),
				Integer.valueOf(61546),
				Integer.valueOf(61547),
				Integer.valueOf(61548),
				Integer.valueOf(61549),
				Integer.valueOf(61550),
				Integer.valueOf(61551),
				Integer.valueOf(64344),
				Integer.valueOf(64346),
				Integer.valueOf(64347),
				Integer.valueOf(64345),
				Integer.valueOf(64348),
				Integer.valueOf(64349),
				Integer.valueOf(64350),
				Integer.valueOf(64351),
				Integer.valueOf(58656),
				Integer.valueOf(58696),
				Integer.valueOf(59080),
				Integer.valueOf(59136),
				Integer.valueOf(59400),
				Integer.valueOf(59401),
				Integer.valueOf(59402),
				Integer.valueOf(59403),
				Integer.valueOf(59404),
				Integer.valueOf(59405),
				Integer.valueOf(59406),
				Integer.valueOf(59407),
				Integer.valueOf(59528),
				Integer.valueOf(59529),
				Integer.valueOf(59530),
				Integer.valueOf(59531),
				Integer.valueOf(59532),
				Integer.valueOf(59533),
				Integer.valueOf(59534),
				Integer.valueOf(59535),
				Integer.valueOf(60048),
				Integer.valueOf(60384),
				Integer.valueOf(60552),
				Integer.valueOf(60553),
				Integer.valueOf(60706),
				Integer.valueOf(60788),
				Integer.valueOf(60787),
				Integer.valueOf(60786),
				Integer.valueOf(60785),
				Integer.valueOf(60952),
				Integer.valueOf(61160),
				Integer.valueOf(61161),
				Integer.valueOf(61162),
				Integer.valueOf(61163),
				Integer.valueOf(61164),
				Integer.valueOf(61165),
				Integer.valueOf(61166),
				Integer.valueOf(61167),
				Integer.valueOf(61264),
				Integer.valueOf(61265),
				Integer.valueOf(61632),
				Integer.valueOf(61640),
				Integer.valueOf(61673),
				Integer.valueOf(61678),
				Integer.valueOf(61960),
				Integer.valueOf(62160),
				Integer.valueOf(62400),
				Integer.valueOf(62401),
				Integer.valueOf(62402),
				Integer.valueOf(62536),
				Integer.valueOf(62537),
				Integer.valueOf(62538),
				Integer.valueOf(62539),
				Integer.valueOf(62540),
				Integer.valueOf(62560),
				Integer.valueOf(63104),
				Integer.valueOf(63568),
				Integer.valueOf(63952),
				Integer.valueOf(63953),
				Integer.valueOf(63954),
				Integer.valueOf(63955),
				Integer.valueOf(63956),
				Integer.valueOf(63957),
				Integer.valueOf(64000),
				Integer.valueOf(64001),
				Integer.valueOf(64002),
				Integer.valueOf(64003),
				Integer.valueOf(64004),
				Integer.valueOf(64005),
				Integer.valueOf(64006),
				Integer.valueOf(64120),
				Integer.valueOf(64208),
				Integer.valueOf(64240),
				Integer.valueOf(64624),
				Integer.valueOf(64625),
				Integer.valueOf(64626),
				Integer.valueOf(64627),
				Integer.valueOf(64642),
				Integer.valueOf(64650),
				Integer.valueOf(64651),
				Integer.valueOf(64608),
				Integer.valueOf(64864),
				Integer.valueOf(65312),
				Integer.valueOf(63575),
				Integer.valueOf(64016),
				Integer.valueOf(64136),
				Integer.valueOf(64409),
				Integer.valueOf(64520),
				Integer.valueOf(64521),
				Integer.valueOf(64522),
				Integer.valueOf(64523),
				Integer.valueOf(64524),
				Integer.valueOf(64525),
				Integer.valueOf(64526),
				Integer.valueOf(64527),
				Integer.valueOf(65080),
				Integer.valueOf(65280),
				Integer.valueOf(65336),
				Integer.valueOf(65337),
				Integer.valueOf(65338),
				Integer.valueOf(65339),
				Integer.valueOf(65340),
				Integer.valueOf(65341),
				Integer.valueOf(65342),
				Integer.valueOf(65343),
				Integer.valueOf(65448),
				Integer.valueOf(64051),
				Integer.valueOf(35480),
				Integer.valueOf(57504),
				Integer.valueOf(57505),
				Integer.valueOf(37752),
				Integer.valueOf(889),
				Integer.valueOf(37754),
				Integer.valueOf(37756),
				Integer.valueOf(39016),
				Integer.valueOf(48288),
				Integer.valueOf(48289),
				Integer.valueOf(48290),
				Integer.valueOf(48292),
				Integer.valueOf(59177),
				Integer.valueOf(54648),
				Integer.valueOf(65304),
				Integer.valueOf(65308),
				Integer.valueOf(65309),
				Integer.valueOf(8375),
				Integer.valueOf(1811),
				Integer.valueOf(62984),
				Integer.valueOf(62987),
				Integer.valueOf(63424),
				Integer.valueOf(35368),
				Integer.valueOf(43345),
				Integer.valueOf(36360),
				Integer.valueOf(17),
				Integer.valueOf(34768),
				Integer.valueOf(0) });

		// A one-element array registers one pair: the loops below turn this entry into exactly one
		// call, addProduct(1003, 8457, FtdiSerialDriver.class), so a device reporting vendor 1003
		// and product 8457 is matched to the FTDI driver.
		ftdi.put(Integer.valueOf(1003), new Integer[] { Integer.valueOf(8457) });

		ftdi.put(Integer.valueOf(1110), new Integer[] { Integer.valueOf(61440),
				Integer.valueOf(61441) });

		ftdi.put(Integer.valueOf(1412), new Integer[] { Integer.valueOf(45088) });

		ftdi.put(Integer.valueOf(1607), new Integer[] { Integer.valueOf(256) });

		ftdi.put(Integer.valueOf(1742), new Integer[] { Integer.valueOf(33553) });

		ftdi.put(Integer.valueOf(1747), new Integer[] { Integer.valueOf(644) });

		// Multi-element arrays expand into one call per element with the same vendor id, so this
		// entry yields a separate FTDI registration for each of its 17 product ids, all under
		// vendor 2134.
		ftdi.put(Integer.valueOf(2134), new Integer[] { Integer.valueOf(44033),
				Integer.valueOf(44034), Integer.valueOf(44035),
				Integer.valueOf(44049), Integer.valueOf(44050),
				Integer.valueOf(44054), Integer.valueOf(44055),
				Integer.valueOf(44056), Integer.valueOf(44057),
				Integer.valueOf(44069), Integer.valueOf(44070),
				Integer.valueOf(44071), Integer.valueOf(44083),
				Integer.valueOf(44084), Integer.valueOf(44105),
				Integer.valueOf(44112), Integer.valueOf(47618) });

		ftdi.put(Integer.valueOf(2364), new Integer[] { Integer.valueOf(1537),
				Integer.valueOf(1793) });

		ftdi.put(Integer.valueOf(2765), new Integer[] { Integer.valueOf(768) });

		ftdi.put(Integer.valueOf(2873), new Integer[] { Integer.valueOf(259),
				Integer.valueOf(1057) });

		// Small product ids such as 4 or 9 are valid here; the table matches on the exact vendor
		// and product pair, so the same small numbers under other vendors, e.g. 4 under vendor
		// 5461 in the Cp21xx map, are unrelated entries.
		ftdi.put(Integer.valueOf(3110), new Integer[] { Integer.valueOf(4),
				Integer.valueOf(24), Integer.valueOf(9), Integer.valueOf(10),
				Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13),
				Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(18),
				Integer.valueOf(19) });

		ftdi.put(Integer.valueOf(3123), new Integer[] { Integer.valueOf(16) });

		// 8449 appears twice in this array, so the pair 3154/8449 is registered twice with the
		// same FTDI class; the second call repeats the mapping and does not change which driver is
		// chosen.
		ftdi.put(
				Integer.valueOf(3154),
				new Integer[] { Integer.valueOf(8449), Integer.valueOf(8449),
						Integer.valueOf(8450), Integer.valueOf(8451),
						Integer.valueOf(8452), Integer.valueOf(36896),
						Integer.valueOf(8721), Integer.valueOf(8737),
						Integer.valueOf(8722), Integer.valueOf(8738),
						Integer.valueOf(8723), Integer.valueOf(8739),
						Integer.valueOf(9233), Integer.valueOf(9249),
						Integer.valueOf(9265), Integer.valueOf(9281),
						Integer.valueOf(9234), Integer.valueOf(9250),
						Integer.valueOf(9266), Integer.valueOf(9282),
						Integer.valueOf(9235), Integer.valueOf(9251),
						Integer.valueOf(9267), Integer.valueOf(9283),
						Integer.valueOf(10257), Integer.valueOf(10273),
						Integer.valueOf(10289), Integer.valueOf(10305),
						Integer.valueOf(10321), Integer.valueOf(10337),
						Integer.valueOf(10353), Integer.valueOf(10369),
						Integer.valueOf(10258), Integer.valueOf(10274),
						Integer.valueOf(10290), Integer.valueOf(10306),
						Integer.valueOf(10322), Integer.valueOf(10338),
						Integer.valueOf(10354), Integer.valueOf(10370),
						Integer.valueOf(10259), Integer.valueOf(10275),
						Integer.valueOf(10291), Integer.valueOf(10307),
						Integer.valueOf(10323), Integer.valueOf(10339),
						Integer.valueOf(10355), Integer.valueOf(10371),
						Integer.valueOf(41002), Integer.valueOf(41003),
						Integer.valueOf(41004), Integer.valueOf(41005) });

		ftdi.put(Integer.valueOf(3180), new Integer[] { Integer.valueOf(1202) });

		ftdi.put(Integer.valueOf(3197), new Integer[] { Integer.valueOf(5) });

		ftdi.put(Integer.valueOf(3386), new Integer[] { Integer.valueOf(768) });

		ftdi.put(Integer.valueOf(3398), new Integer[] { Integer.valueOf(8224),
				Integer.valueOf(8225) });

		ftdi.put(Integer.valueOf(3533), new Integer[] { Integer.valueOf(1) });

		ftdi.put(Integer.valueOf(3988), new Integer[] { Integer.valueOf(1),
				Integer.valueOf(5) });

		ftdi.put(Integer.valueOf(4056), new Integer[] { Integer.valueOf(1) });

		ftdi.put(Integer.valueOf(4158), new Integer[] { Integer.valueOf(1000) });

		ftdi.put(Integer.valueOf(4173), new Integer[] {
				Integer.valueOf(12288), Integer.valueOf(12290),
				Integer.valueOf(12294) });

		ftdi.put(Integer.valueOf(4617), new Integer[] { Integer.valueOf(4098),
				Integer.valueOf(4102) });

		ftdi.put(Integer.valueOf(4749), new Integer[] { Integer.valueOf(1) });

		ftdi.put(Integer.valueOf(4930), new Integer[] { Integer.valueOf(514) });

		ftdi.put(Integer.valueOf(5207), new Integer[] { Integer.valueOf(20760) });

		ftdi.put(Integer.valueOf(5562), new Integer[] { Integer.valueOf(3),
				Integer.valueOf(43) });

		ftdi.put(Integer.valueOf(6017), new Integer[] { Integer.valueOf(3120) });

		// 40549 is listed twice here as well; both calls map 8448/40549 to the FTDI driver, so the
		// repeat has no effect on matching.
		ftdi.put(Integer.valueOf(8448), new Integer[] {
				Integer.valueOf(36865), Integer.valueOf(40528),
				Integer.valueOf(40529), Integer.valueOf(40530),
				Integer.valueOf(40531), Integer.valueOf(40532),
				Integer.valueOf(40533), Integer.valueOf(40534),
				Integer.valueOf(40535), Integer.valueOf(40536),
				Integer.valueOf(40537), Integer.valueOf(40538),
				Integer.valueOf(40539), Integer.valueOf(40540),
				Integer.valueOf(40541), Integer.valueOf(40542),
				Integer.valueOf(40543), Integer.valueOf(40544),
				Integer.valueOf(40545), Integer.valueOf(40546),
				Integer.valueOf(40547), Integer.valueOf(40548),
				Integer.valueOf(40549), Integer.valueOf(40549),
				Integer.valueOf(40550), Integer.valueOf(40551),
				Integer.valueOf(40552), Integer.valueOf(40553),
				Integer.valueOf(40554) });

		ftdi.put(Integer.valueOf(6770), new Integer[] {
				Integer.valueOf(4096), Integer.valueOf(4097),
				Integer.valueOf(4098), Integer.valueOf(4101),
				Integer.valueOf(4103), Integer.valueOf(4104),
				Integer.valueOf(4105), Integer.valueOf(4109),
				Integer.valueOf(4110), Integer.valueOf(4111),
				Integer.valueOf(4113), Integer.valueOf(4114),
				Integer.valueOf(4115), Integer.valueOf(4116),
				Integer.valueOf(4117), Integer.valueOf(4118) });

		ftdi.put(Integer.valueOf(5724), new Integer[] { Integer.valueOf(2) });

		ftdi.put(Integer.valueOf(6777), new Integer[] { Integer.valueOf(24577) });

		ftdi.put(Integer.valueOf(6973), new Integer[] { Integer.valueOf(256),
				Integer.valueOf(257), Integer.valueOf(258), Integer.valueOf(259),
				Integer.valueOf(260), Integer.valueOf(261), Integer.valueOf(262),
				Integer.valueOf(263), Integer.valueOf(264), Integer.valueOf(265),
				Integer.valueOf(266), Integer.valueOf(267), Integer.valueOf(268),
				Integer.valueOf(269), Integer.valueOf(270), Integer.valueOf(271),
				Integer.valueOf(272), Integer.valueOf(273), Integer.valueOf(274),
				Integer.valueOf(275), Integer.valueOf(276), Integer.valueOf(277),
				Integer.valueOf(278), Integer.valueOf(279), Integer.valueOf(280),
				Integer.valueOf(281), Integer.valueOf(282), Integer.valueOf(283),
				Integer.valueOf(284), Integer.valueOf(285), Integer.valueOf(286),
				Integer.valueOf(287), Integer.valueOf(288), Integer.valueOf(289),
				Integer.valueOf(290), Integer.valueOf(291), Integer.valueOf(292),
				Integer.valueOf(293), Integer.valueOf(294), Integer.valueOf(295),
				Integer.valueOf(296), Integer.valueOf(297), Integer.valueOf(298),
				Integer.valueOf(299), Integer.valueOf(300), Integer.valueOf(302),
				Integer.valueOf(303), Integer.valueOf(304) });

		ftdi.put(Integer.valueOf(7057), new Integer[] { Integer.valueOf(100) });

		ftdi.put(Integer.valueOf(7113), new Integer[] { Integer.valueOf(24577) });

		ftdi.put(Integer.valueOf(7180), new Integer[] { Integer.valueOf(258) });

		ftdi.put(Integer.valueOf(7409), new Integer[] { Integer.valueOf(1),
				Integer.valueOf(65) });

		ftdi.put(Integer.valueOf(1155), new Integer[] { Integer.valueOf(14150),
				Integer.valueOf(14151) });

		// The product ids here are not contiguous, e.g. 263 is followed by 768 and 4096 by 32768;
		// only the listed values are registered, so a product id in between, like 264, is not
		// matched through this entry.
		ftdi.put(Integer.valueOf(20560), new Integer[] {
				Integer.valueOf(256), Integer.valueOf(257),
				Integer.valueOf(258), Integer.valueOf(259),
				Integer.valueOf(260), Integer.valueOf(261),
				Integer.valueOf(262), Integer.valueOf(263),
				Integer.valueOf(768), Integer.valueOf(769),
				Integer.valueOf(1024), Integer.valueOf(1280),
				Integer.valueOf(1792), Integer.valueOf(2048),
				Integer.valueOf(2304), Integer.valueOf(2560),
				Integer.valueOf(2816), Integer.valueOf(3072),
				Integer.valueOf(3328), Integer.valueOf(3584),
				Integer.valueOf(3840), Integer.valueOf(4096),
				Integer.valueOf(32768), Integer.valueOf(32769),
				Integer.valueOf(32770), Integer.valueOf(32771),
				Integer.valueOf(32772), Integer.valueOf(32773) });

		ftdi.put(Integer.valueOf(40584), new Integer[] {
				Integer.valueOf(40591) });

		// Only 768, 767, 770 and 771 are registered for vendor 57070; 769 is not among them, and
		// the out-of-order listing has no effect because each element is registered on its own.
		ftdi.put(Integer.valueOf(57070), new Integer[] { Integer.valueOf(768),
				Integer.valueOf(767), Integer.valueOf(770), Integer.valueOf(771) });

		ftdi.put(Integer.valueOf(1489), new Integer[] {
				Integer.valueOf(4097), Integer.valueOf(4098),
				Integer.valueOf(4099), Integer.valueOf(4100),
				Integer.valueOf(4113), Integer.valueOf(4115),
				Integer.valueOf(8193), Integer.valueOf(8194),
				Integer.valueOf(8195), Integer.valueOf(8209),
				Integer.valueOf(8210), Integer.valueOf(8225),
				Integer.valueOf(8226), Integer.valueOf(8227),
				Integer.valueOf(8228), Integer.valueOf(12305),
				Integer.valueOf(12306), Integer.valueOf(20481),
				Integer.valueOf(24577), Integer.valueOf(28673),
				Integer.valueOf(32769), Integer.valueOf(32770),
				Integer.valueOf(32771), Integer.valueOf(32772),
				Integer.valueOf(36865), Integer.valueOf(36866),
				Integer.valueOf(36867), Integer.valueOf(36868),
				Integer.valueOf(36869), Integer.valueOf(36870),
				Integer.valueOf(36871), Integer.valueOf(36872) });
		
        // HashMap iteration order is unspecified, so vendors are registered in no particular
        // order; every pair from this map gets the same FtdiSerialDriver class, so any order
        // leaves the same table contents.
        for (Map.Entry<Integer, Integer[]> entry : ftdi.entrySet()) {
            // The enhanced for unboxes each Integer element to int; a null element in an array
            // would throw NullPointerException here and abort building the whole table, so arrays
            // must hold only non-null values.
            for (int product : entry.getValue()) {
                // entry.getKey() is unboxed for the call as well; there is one call per
                // vendor/product pair, e.g. vendor 1110 with two products gives addProduct(1110,
                // 61440, …) followed by addProduct(1110, 61441, …).
                table.addProduct(entry.getKey(), product, FtdiSerialDriver.class);
            }
        }
        
        // Same vendor-to-products layout and the same one-put-per-vendor rule as the FTDI map; its
        // pairs are registered after all FTDI pairs, against Cp21xxSerialDriver.
        final Map<Integer, Integer[]> cp21xx = new HashMap();

		cp21xx.put(Integer.valueOf(1115), new Integer[] { Integer.valueOf(83) });

		cp21xx.put(Integer.valueOf(1137), new Integer[] {
				Integer.valueOf(1642) });

		cp21xx.put(Integer.valueOf(1161), new Integer[] {
				Integer.valueOf(57344), Integer.valueOf(57347) });

		cp21xx.put(Integer.valueOf(1861), new Integer[] {
				Integer.valueOf(4096) });

		cp21xx.put(Integer.valueOf(2118), new Integer[] {
				Integer.valueOf(4352) });

		cp21xx.put(Integer.valueOf(2278), new Integer[] {
				Integer.valueOf(21761) });

		cp21xx.put(Integer.valueOf(2301), new Integer[] { Integer.valueOf(10) });

		cp21xx.put(Integer.valueOf(3053), new Integer[] {
				Integer.valueOf(4352), Integer.valueOf(4353) });

		cp21xx.put(Integer.valueOf(4047), new Integer[] {
				Integer.valueOf(4099), Integer.valueOf(4100),
				Integer.valueOf(4102) });

		cp21xx.put(Integer.valueOf(4062), new Integer[] { Integer.valueOf(51717) });

		cp21xx.put(Integer.valueOf(4262), new Integer[] {
				Integer.valueOf(43558) });

		cp21xx.put(Integer.valueOf(4267), new Integer[] {
				Integer.valueOf(4293) });

		cp21xx.put(Integer.valueOf(4277), new Integer[] { Integer.valueOf(44144) });

		// Vendor 4292 holds the largest Cp21xx list; 4293, the next entry, is a separate vendor
		// key, so product 60001 appears under both 4292 and 4293 as two distinct pairs.
		cp21xx.put(Integer.valueOf(4292), new Integer[] {
				Integer.valueOf(3985), Integer.valueOf(4353),
				Integer.valueOf(5633), Integer.valueOf(32778),
				Integer.valueOf(32827), Integer.valueOf(32836),
				Integer.valueOf(32846), Integer.valueOf(32851),
				Integer.valueOf(32852), Integer.valueOf(32870),
				Integer.valueOf(32879), Integer.valueOf(32890),
				Integer.valueOf(32964), Integer.valueOf(32970),
				Integer.valueOf(32989), Integer.valueOf(33014),
				Integer.valueOf(33045), Integer.valueOf(33085),
				Integer.valueOf(33087), Integer.valueOf(33098),
				Integer.valueOf(33099), Integer.valueOf(33110),
				Integer.valueOf(33118), Integer.valueOf(33119),
				Integer.valueOf(33163), Integer.valueOf(33183),
				Integer.valueOf(33190), Integer.valueOf(33193),
				Integer.valueOf(33196), Integer.valueOf(33197),
				Integer.valueOf(33224), Integer.valueOf(33250),
				Integer.valueOf(33255), Integer.valueOf(33256),
				Integer.valueOf(33266), Integer.valueOf(33304),
				Integer.valueOf(33323), Integer.valueOf(33387),
				Integer.valueOf(33409), Integer.valueOf(33427),
				Integer.valueOf(33529), Integer.valueOf(33601),
				Integer.valueOf(33666), Integer.valueOf(33704),
				Integer.valueOf(33752), Integer.valueOf(33809),
				Integer.valueOf(33816), Integer.valueOf(33902),
				Integer.valueOf(33911), Integer.valueOf(34282),
				Integer.valueOf(34283), Integer.valueOf(34296),
				Integer.valueOf(34404), Integer.valueOf(34405),
				Integer.valueOf(34652), Integer.valueOf(34980),
				Integer.valueOf(34981), Integer.valueOf(60001),
				Integer.valueOf(60003), Integer.valueOf(60026),
				Integer.valueOf(60027), Integer.valueOf(60032),
				Integer.valueOf(61441), Integer.valueOf(61442),
				Integer.valueOf(61443), Integer.valueOf(61444) });

		cp21xx.put(Integer.valueOf(4293), new Integer[] {
				Integer.valueOf(60001) });

		cp21xx.put(Integer.valueOf(4302), new Integer[] {
				Integer.valueOf(60010) });

		cp21xx.put(Integer.valueOf(5037), new Integer[] {
				Integer.valueOf(39321) });

		cp21xx.put(Integer.valueOf(5461), new Integer[] {
				Integer.valueOf(4) });

		cp21xx.put(Integer.valueOf(5738), new Integer[] {
				Integer.valueOf(513), Integer.valueOf(769), Integer.valueOf(771),
				Integer.valueOf(772), Integer.valueOf(773), Integer.valueOf(1025),
				Integer.valueOf(257) });

		cp21xx.put(Integer.valueOf(5846), new Integer[] { Integer.valueOf(1) });

		cp21xx.put(Integer.valueOf(5852), new Integer[] {
				Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(18),
				Integer.valueOf(21) });

		cp21xx.put(Integer.valueOf(6056), new Integer[] {
				Integer.valueOf(1), Integer.valueOf(5) });

		cp21xx.put(Integer.valueOf(6132), new Integer[] {
				Integer.valueOf(43690) });

		cp21xx.put(Integer.valueOf(6211), new Integer[] { Integer.valueOf(512) });

		cp21xx.put(Integer.valueOf(6383), new Integer[] {
				Integer.valueOf(57359) });

		cp21xx.put(Integer.valueOf(6875), new Integer[] { Integer.valueOf(1) });

		cp21xx.put(Integer.valueOf(7139), new Integer[] {
				Integer.valueOf(1958) });

		cp21xx.put(Integer.valueOf(7721), new Integer[] { Integer.valueOf(258),
				Integer.valueOf(1281) });

		cp21xx.put(Integer.valueOf(8121), new Integer[] {
				Integer.valueOf(256), Integer.valueOf(512),
				Integer.valueOf(513), Integer.valueOf(514),
				Integer.valueOf(515), Integer.valueOf(768),
				Integer.valueOf(769), Integer.valueOf(770),
				Integer.valueOf(771), Integer.valueOf(1024),
				Integer.valueOf(1025), Integer.valueOf(1026),
				Integer.valueOf(1027), Integer.valueOf(1028),
				Integer.valueOf(1536), Integer.valueOf(1537),
				Integer.valueOf(1538), Integer.valueOf(1792),
				Integer.valueOf(1793) });

		cp21xx.put(Integer.valueOf(12693), new Integer[] {
				Integer.valueOf(61840), Integer.valueOf(62080),
				Integer.valueOf(62081) });

		cp21xx.put(Integer.valueOf(16700), new Integer[] {
				Integer.valueOf(38144) });

		cp21xx.put(Integer.valueOf(6408), new Integer[] { Integer.valueOf(8977) });

		cp21xx.put(Integer.valueOf(9221), new Integer[] { Integer.valueOf(3) });
		
        // Same expansion as the FTDI loop, one addProduct call per pair. The pair 4277/44144
        // registered here is registered again by the Prolific loop further down, so that pair
        // receives two calls with different driver classes, the Prolific one running after this
        // loop.
        for (Map.Entry<Integer, Integer[]> entry : cp21xx.entrySet()) {
            for (int product : entry.getValue()) {
                table.addProduct(entry.getKey(), product, Cp21xxSerialDriver.class);
            }
        }
        
        // Prolific map, filled and registered after the Cp21xx pairs; vendors 1412, 1861 and 4277
        // also appear as keys in earlier maps, and of these only 4277 shares a product id, 44144,
        // with an earlier map.
        final Map<Integer, Integer[]> prol = new HashMap();

		prol.put(Integer.valueOf(1189), new Integer[] { Integer.valueOf(16423) });

		prol.put(Integer.valueOf(1659), new Integer[] { Integer.valueOf(1211),
				Integer.valueOf(4660), Integer.valueOf(43680),
				Integer.valueOf(43682), Integer.valueOf(1553), Integer.valueOf(1554),
				Integer.valueOf(1545), Integer.valueOf(13082), Integer.valueOf(775),
				Integer.valueOf(1123) });

		prol.put(Integer.valueOf(1351), new Integer[] { Integer.valueOf(8200) });

		prol.put(Integer.valueOf(1367), new Integer[] { Integer.valueOf(8200) });

		prol.put(Integer.valueOf(1211), new Integer[] { Integer.valueOf(2563),
				Integer.valueOf(2574) });

		prol.put(Integer.valueOf(1390), new Integer[] { Integer.valueOf(20483),
				Integer.valueOf(20484) });

		prol.put(Integer.valueOf(3770), new Integer[] { Integer.valueOf(4224),
				Integer.valueOf(8320) });

		prol.put(Integer.valueOf(3575), new Integer[] { Integer.valueOf(1568) });

		prol.put(Integer.valueOf(1412), new Integer[] { Integer.valueOf(45056) });

		prol.put(Integer.valueOf(9336), new Integer[] { Integer.valueOf(8200) });

		prol.put(Integer.valueOf(5203), new Integer[] { Integer.valueOf(16422) });

		prol.put(Integer.valueOf(1841), new Integer[] { Integer.valueOf(1320),
				Integer.valueOf(8195) });

		prol.put(Integer.valueOf(24969), new Integer[] { Integer.valueOf(8296) });

		prol.put(Integer.valueOf(4599), new Integer[] { Integer.valueOf(735) });

		prol.put(Integer.valueOf(1256), new Integer[] { Integer.valueOf(32769) });

		prol.put(Integer.valueOf(4597), new Integer[] { Integer.valueOf(1),
				Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5) });

		prol.put(Integer.valueOf(1861), new Integer[] { Integer.valueOf(1) });

		prol.put(Integer.valueOf(1931), new Integer[] { Integer.valueOf(4660) });

		// This pair, 4277/44144, is the same pair the Cp21xx map lists; since this map's loop runs
		// later, the Prolific registration is the second call for it on the same table.
		prol.put(Integer.valueOf(4277), new Integer[] { Integer.valueOf(44144) });

		prol.put(Integer.valueOf(1947), new Integer[] { Integer.valueOf(39) });

		prol.put(Integer.valueOf(1043), new Integer[] { Integer.valueOf(8449) });

		prol.put(Integer.valueOf(3669), new Integer[] { Integer.valueOf(4363) });

		prol.put(Integer.valueOf(1293), new Integer[] { Integer.valueOf(599) });

		prol.put(Integer.valueOf(1423), new Integer[] { Integer.valueOf(38688) });

		prol.put(Integer.valueOf(4598), new Integer[] { Integer.valueOf(8193) });

		prol.put(Integer.valueOf(1962), new Integer[] { Integer.valueOf(42) });

		prol.put(Integer.valueOf(1453), new Integer[] { Integer.valueOf(4026) });

		prol.put(Integer.valueOf(21362), new Integer[] { Integer.valueOf(8963) });

		prol.put(Integer.valueOf(1008), new Integer[] { Integer.valueOf(2873),
				Integer.valueOf(12601), Integer.valueOf(12857),
				Integer.valueOf(13604) });

		prol.put(Integer.valueOf(1208), new Integer[] { Integer.valueOf(1313),
				Integer.valueOf(1314) });

		prol.put(Integer.valueOf(1356), new Integer[] { Integer.valueOf(1079) });

		prol.put(Integer.valueOf(4525), new Integer[] { Integer.valueOf(1) });

		prol.put(Integer.valueOf(2915), new Integer[] { Integer.valueOf(25904) });

		prol.put(Integer.valueOf(2956), new Integer[] { Integer.valueOf(8963) });

		prol.put(Integer.valueOf(4362), new Integer[] { Integer.valueOf(4432) });
		
        // As with the other maps, iteration order within this HashMap does not change the result,
        // because each pair here gets ProlificSerialDriver.
        for (Map.Entry<Integer, Integer[]> entry : prol.entrySet()) {
            for (int product : entry.getValue()) {
                table.addProduct(entry.getKey(), product, ProlificSerialDriver.class);
            }
        }
        
        // Only two vendors, each with one product, so this map adds exactly two pairs for
        // Ch34xSerialDriver.
        final Map<Integer, Integer[]> ch34x = new HashMap();

		ch34x.put(Integer.valueOf(17224), new Integer[] {
				Integer.valueOf(21795) });

		ch34x.put(Integer.valueOf(6790), new Integer[] { Integer.valueOf(1093) });
		
        // Expands the two Ch34x entries into addProduct(17224, 21795, …) and addProduct(6790,
        // 1093, …).
        for (Map.Entry<Integer, Integer[]> entry : ch34x.entrySet()) {
            for (int product : entry.getValue()) {
                table.addProduct(entry.getKey(), product, Ch34xSerialDriver.class);
            }
        }
        
        // Registered directly rather than through a map, as the final step, so it is the last
        // write to the table before it is returned; the literals are written in hex, unlike the
        // decimal ids above.
        table.addProduct(0x1234, 0x0002, CdcAcmSerialDriver.class);

        // The same table object the base method returned, now carrying every pair added above;
        // getDefaultProber, or a caller using the constructor, passes it on to the superclass for
        // probing.
        return table;
    }

}
