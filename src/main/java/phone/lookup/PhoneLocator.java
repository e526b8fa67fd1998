/*
 * Turns a digit string into a PhoneInfo that holds two Android string resource ids, one for a
 * place and one for an operator or service label, where 0 means that part is unknown. A single
 * lazily built instance owns four SparseIntArray tables, filled once in the constructor, that map
 * numeric keys to resource ids. lookup checks the input and tests three exact numbers, then routes
 * by first digit and length. Numbers starting with 1 with at least seven digits use a three-digit
 * prefix table plus a city id fetched through CityIdQuery; five-digit numbers starting with 1 use
 * the service table; numbers starting with 0 use the area table. Input that fits no branch yields
 * null.
 */
package phone.lookup;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.briretra.qzzj.R;

import database.CityIdQuery;
import database.PhoneDatabase;
import model.PhoneInfo;

/**
 * Callers reach the shared object through getInstance. The constructor is private and is only
 * called there, while the static field is still null, so each table is built once and then reused
 * by every lookup.
 */
public class PhoneLocator {
	/**
	 * Maps a city id, as returned by CityIdQuery.findCityId, to a string resource id. It is read
	 * only after that query returns a nonzero id.
	 */
	private SparseIntArray cityCodes;
	/**
	 * Maps the first three digits of a number starting with 1 to an operator string resource. A
	 * missing key makes lookup return null for the whole number rather than a partial result.
	 */
	private SparseIntArray prefixCodes;
	/**
	 * Keyed by 10000 plus the digits after the leading zero, so "0571" is stored under 10571 and
	 * "010" under 10010. The offset keeps two-digit and three-digit codes in one integer key
	 * space.
	 */
	private SparseIntArray areaCodes;
	/**
	 * Maps whole five-digit numbers to resource ids. It is a separate array from areaCodes, so the
	 * key 10010 here and the key 10010 there resolve independently and never overwrite each other.
	 */
	private SparseIntArray serviceCodes;
	/**
	 * Holds the single instance once getInstance has run; it stays null until then.
	 */
	private static PhoneLocator instance;

	/**
	 * Creates the database objects first and then runs the four table builders. Each builder
	 * touches only its own field, so their order among themselves does not change the result, but
	 * all four must finish before lookup can be used.
	 */
	private PhoneLocator(Context context) {
		// These null assignments are all replaced by the init calls below before the constructor
		// returns, so no lookup ever sees a null table.
		cityCodes = null;
		prefixCodes = null;
		areaCodes = null;
		serviceCodes = null;
		// constructed only for its side effects
		new PhoneDatabase(context);
		// Fetches the CityIdQuery singleton after PhoneDatabase is built and discards the result.
		// queryCityId later goes through the same accessor on every mobile-number lookup.
		CityIdQuery.getInstance();
		// Runs the city table builder; its ids are only read on the mobile path, after the prefix
		// table has matched.
		initCityCodes();
		initPrefixCodes();
		initAreaCodes();
		initServiceCodes();
	}

	/**
	 * Returns false at the first character that Character.isDigit rejects, and true otherwise. An
	 * empty string gives true, but lookup filters out empty input before calling this.
	 * Character.isDigit also accepts digits from other scripts, and Integer.valueOf, used later on
	 * substrings, parses those as well, while the first-character tests in lookup compare only
	 * against the ASCII characters '1' and '0'.
	 */
	private boolean isDigits(String phone) {
		for (int i = 0; i < phone.length(); i++) {
			if (!Character.isDigit(phone.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds 10000 to match the key scheme of areaCodes: the digits "571" become 571 and then the
	 * key 10571. SparseIntArray.get returns 0 for a missing key, and lookup stores that 0 directly
	 * as the operator id.
	 */
	private int getAreaCodeRes(int areaCode) {
		return areaCodes.get(10000 + areaCode);
	}

	/**
	 * Returns 0 when the id has no entry, and lookup stores that 0 as the city id without further
	 * checks.
	 */
	private int getCityRes(int cityCode) {
		return cityCodes.get(cityCode);
	}

	/**
	 * Returns 0 for an unmapped prefix; that 0 is what makes lookup abandon the mobile branch and
	 * return null.
	 */
	private int getPrefixRes(int prefix) {
		return prefixCodes.get(prefix);
	}

	/**
	 * Keys are the whole number, for example 10086. An unmapped five-digit number gives 0, which
	 * lookup still returns inside a PhoneInfo.
	 */
	private int getServiceRes(int service) {
		return serviceCodes.get(service);
	}

	/**
	 * Only the context from the first call reaches the constructor, which passes it to
	 * PhoneDatabase and does not keep it in a field. Later calls return the cached object and
	 * ignore their argument.
	 */
	public static PhoneLocator getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneLocator(context);
		}
		return instance;
	}

	/**
	 * Every key is 10000 plus the digits of an area code after its leading 0, matching
	 * getAreaCodeRes. Two-digit codes such as 10 and 20 to 29 sit next to three-digit ones such as
	 * 571. lookup reads two digits when the second character is 1 or 2 and three digits otherwise,
	 * so a key is reachable only if its digit count agrees with that rule; every three-digit key
	 * here starts with 3 to 9.
	 */
	private void initAreaCodes() {
		// The put calls are not in key order. SparseIntArray keeps its keys sorted internally for
		// binary search, so the order of the calls below has no effect on what get returns.
		areaCodes = new SparseIntArray();
		areaCodes.put(10010, R.string.B10010);
		areaCodes.put(10021, R.string.B10021);
		areaCodes.put(10022, R.string.B10022);
		areaCodes.put(10023, R.string.B10023);
		areaCodes.put(10310, R.string.B10310);
		areaCodes.put(10311, R.string.B10311);
		areaCodes.put(10312, R.string.B10312);
		areaCodes.put(10313, R.string.B10313);
		areaCodes.put(10314, R.string.B10314);
		areaCodes.put(10315, R.string.B10315);
		areaCodes.put(10316, R.string.B10316);
		areaCodes.put(10317, R.string.B10317);
		areaCodes.put(10318, R.string.B10318);
		areaCodes.put(10319, R.string.B10319);
		areaCodes.put(10335, R.string.B10335);
		areaCodes.put(10570, R.string.B10570);
		areaCodes.put(10571, R.string.B10571);
		areaCodes.put(10572, R.string.B10572);
		areaCodes.put(10573, R.string.B10573);
		areaCodes.put(10574, R.string.B10574);
		areaCodes.put(10575, R.string.B10575);
		areaCodes.put(10576, R.string.B10576);
		areaCodes.put(10577, R.string.B10577);
		areaCodes.put(10578, R.string.B10578);
		areaCodes.put(10579, R.string.B10579);
		areaCodes.put(10580, R.string.B10580);
		areaCodes.put(10024, R.string.B10024);
		areaCodes.put(10411, R.string.B10411);
		areaCodes.put(10412, R.string.B10412);
		areaCodes.put(10414, R.string.B10414);
		areaCodes.put(10415, R.string.B10415);
		areaCodes.put(10416, R.string.B10416);
		areaCodes.put(10417, R.string.B10417);
		areaCodes.put(10418, R.string.B10418);
		areaCodes.put(10419, R.string.B10419);
		areaCodes.put(10421, R.string.B10421);
		areaCodes.put(10427, R.string.B10427);
		areaCodes.put(10429, R.string.B10429);
		areaCodes.put(10027, R.string.B10027);
		areaCodes.put(10710, R.string.B10710);
		areaCodes.put(10711, R.string.B10711);
		areaCodes.put(10712, R.string.B10712);
		areaCodes.put(10713, R.string.B10713);
		areaCodes.put(10714, R.string.B10714);
		areaCodes.put(10715, R.string.B10715);
		areaCodes.put(10716, R.string.B10716);
		areaCodes.put(10717, R.string.B10717);
		areaCodes.put(10718, R.string.B10718);
		areaCodes.put(10719, R.string.B10719);
		areaCodes.put(10722, R.string.B10722);
		areaCodes.put(10724, R.string.B10724);
		areaCodes.put(10728, R.string.B10728);
		areaCodes.put(10470, R.string.B10470);
		areaCodes.put(10471, R.string.B10471);
		areaCodes.put(10472, R.string.B10472);
		areaCodes.put(10473, R.string.B10473);
		areaCodes.put(10474, R.string.B10474);
		areaCodes.put(10475, R.string.B10475);
		areaCodes.put(10476, R.string.B10476);
		areaCodes.put(10477, R.string.B10477);
		areaCodes.put(10478, R.string.B10478);
		areaCodes.put(10479, R.string.B10479);
		areaCodes.put(10482, R.string.B10482);
		areaCodes.put(10483, R.string.B10483);
		areaCodes.put(10790, R.string.B10790);
		areaCodes.put(10791, R.string.B10791);
		areaCodes.put(10792, R.string.B10792);
		areaCodes.put(10793, R.string.B10793);
		areaCodes.put(10794, R.string.B10794);
		areaCodes.put(10795, R.string.B10795);
		areaCodes.put(10796, R.string.B10796);
		areaCodes.put(10797, R.string.B10797);
		areaCodes.put(10798, R.string.B10798);
		areaCodes.put(10799, R.string.B10799);
		areaCodes.put(10701, R.string.B10701);
		areaCodes.put(10349, R.string.B10349);
		areaCodes.put(10350, R.string.B10350);
		areaCodes.put(10351, R.string.B10351);
		areaCodes.put(10352, R.string.B10352);
		areaCodes.put(10353, R.string.B10353);
		areaCodes.put(10354, R.string.B10354);
		areaCodes.put(10355, R.string.B10355);
		areaCodes.put(10356, R.string.B10356);
		areaCodes.put(10357, R.string.B10357);
		areaCodes.put(10358, R.string.B10358);
		areaCodes.put(10359, R.string.B10359);
		areaCodes.put(10930, R.string.B10930);
		areaCodes.put(10931, R.string.B10931);
		areaCodes.put(10932, R.string.B10932);
		areaCodes.put(10933, R.string.B10933);
		areaCodes.put(10934, R.string.B10934);
		areaCodes.put(10935, R.string.B10935);
		areaCodes.put(10936, R.string.B10936);
		areaCodes.put(10937, R.string.B10937);
		areaCodes.put(10938, R.string.B10938);
		areaCodes.put(10939, R.string.B10939);
		areaCodes.put(10941, R.string.B10941);
		areaCodes.put(10943, R.string.B10943);
		areaCodes.put(10530, R.string.B10530);
		areaCodes.put(10531, R.string.B10531);
		areaCodes.put(10532, R.string.B10532);
		areaCodes.put(10533, R.string.B10533);
		areaCodes.put(10534, R.string.B10534);
		areaCodes.put(10535, R.string.B10535);
		areaCodes.put(10536, R.string.B10536);
		areaCodes.put(10537, R.string.B10537);
		areaCodes.put(10538, R.string.B10538);
		areaCodes.put(10539, R.string.B10539);
		areaCodes.put(10543, R.string.B10543);
		areaCodes.put(10546, R.string.B10546);
		areaCodes.put(10451, R.string.B10451);
		areaCodes.put(10452, R.string.B10452);
		areaCodes.put(10453, R.string.B10453);
		areaCodes.put(10454, R.string.B10454);
		areaCodes.put(10455, R.string.B10455);
		areaCodes.put(10456, R.string.B10456);
		areaCodes.put(10457, R.string.B10457);
		areaCodes.put(10458, R.string.B10458);
		areaCodes.put(10459, R.string.B10459);
		areaCodes.put(10464, R.string.B10464);
		areaCodes.put(10467, R.string.B10467);
		areaCodes.put(10468, R.string.B10468);
		areaCodes.put(10469, R.string.B10469);
		areaCodes.put(10591, R.string.B10591);
		areaCodes.put(10592, R.string.B10592);
		areaCodes.put(10593, R.string.B10593);
		areaCodes.put(10594, R.string.B10594);
		areaCodes.put(10595, R.string.B10595);
		areaCodes.put(10596, R.string.B10596);
		areaCodes.put(10597, R.string.B10597);
		areaCodes.put(10598, R.string.B10598);
		areaCodes.put(10599, R.string.B10599);
		areaCodes.put(10020, R.string.B10020);
		areaCodes.put(10751, R.string.B10751);
		areaCodes.put(10752, R.string.B10752);
		areaCodes.put(10753, R.string.B10753);
		areaCodes.put(10754, R.string.B10754);
		areaCodes.put(10755, R.string.B10755);
		areaCodes.put(10756, R.string.B10756);
		areaCodes.put(10757, R.string.B10757);
		areaCodes.put(10758, R.string.B10758);
		areaCodes.put(10759, R.string.B10759);
		areaCodes.put(10760, R.string.B10760);
		areaCodes.put(10762, R.string.B10762);
		areaCodes.put(10763, R.string.B10763);
		areaCodes.put(10766, R.string.B10766);
		areaCodes.put(10768, R.string.B10768);
		areaCodes.put(10769, R.string.B10769);
		areaCodes.put(10660, R.string.B10660);
		areaCodes.put(10662, R.string.B10662);
		areaCodes.put(10663, R.string.B10663);
		areaCodes.put(10668, R.string.B10668);
		areaCodes.put(10028, R.string.B10028);
		areaCodes.put(10812, R.string.B10812);
		areaCodes.put(10813, R.string.B10813);
		areaCodes.put(10816, R.string.B10816);
		areaCodes.put(10817, R.string.B10817);
		areaCodes.put(10818, R.string.B10818);
		areaCodes.put(10825, R.string.B10825);
		areaCodes.put(10826, R.string.B10826);
		areaCodes.put(10827, R.string.B10827);
		areaCodes.put(10830, R.string.B10830);
		areaCodes.put(10831, R.string.B10831);
		areaCodes.put(10832, R.string.B10832);
		areaCodes.put(10833, R.string.B10833);
		areaCodes.put(10834, R.string.B10834);
		areaCodes.put(10835, R.string.B10835);
		areaCodes.put(10836, R.string.B10836);
		areaCodes.put(10837, R.string.B10837);
		areaCodes.put(10838, R.string.B10838);
		areaCodes.put(10839, R.string.B10839);
		areaCodes.put(10730, R.string.B10730);
		areaCodes.put(10731, R.string.B10731);
		areaCodes.put(10734, R.string.B10734);
		areaCodes.put(10735, R.string.B10735);
		areaCodes.put(10736, R.string.B10736);
		areaCodes.put(10737, R.string.B10737);
		areaCodes.put(10738, R.string.B10738);
		areaCodes.put(10739, R.string.B10739);
		areaCodes.put(10743, R.string.B10743);
		areaCodes.put(10744, R.string.B10744);
		areaCodes.put(10745, R.string.B10745);
		areaCodes.put(10746, R.string.B10746);
		areaCodes.put(10370, R.string.B10370);
		areaCodes.put(10371, R.string.B10371);
		areaCodes.put(10372, R.string.B10372);
		areaCodes.put(10373, R.string.B10373);
		areaCodes.put(10374, R.string.B10374);
		areaCodes.put(10375, R.string.B10375);
		areaCodes.put(10376, R.string.B10376);
		areaCodes.put(10377, R.string.B10377);
		areaCodes.put(10378, R.string.B10378);
		areaCodes.put(10379, R.string.B10379);
		areaCodes.put(10391, R.string.B10391);
		areaCodes.put(10392, R.string.B10392);
		areaCodes.put(10393, R.string.B10393);
		areaCodes.put(10394, R.string.B10394);
		areaCodes.put(10395, R.string.B10395);
		areaCodes.put(10396, R.string.B10396);
		areaCodes.put(10398, R.string.B10398);
		areaCodes.put(10870, R.string.B10870);
		areaCodes.put(10871, R.string.B10871);
		areaCodes.put(10872, R.string.B10872);
		areaCodes.put(10873, R.string.B10873);
		areaCodes.put(10874, R.string.B10874);
		areaCodes.put(10875, R.string.B10875);
		areaCodes.put(10876, R.string.B10876);
		areaCodes.put(10877, R.string.B10877);
		areaCodes.put(10878, R.string.B10878);
		areaCodes.put(10879, R.string.B10879);
		areaCodes.put(10691, R.string.B10691);
		areaCodes.put(10692, R.string.B10692);
		areaCodes.put(10883, R.string.B10883);
		areaCodes.put(10886, R.string.B10886);
		areaCodes.put(10887, R.string.B10887);
		areaCodes.put(10888, R.string.B10888);
		areaCodes.put(10550, R.string.B10550);
		areaCodes.put(10551, R.string.B10551);
		areaCodes.put(10552, R.string.B10552);
		areaCodes.put(10553, R.string.B10553);
		areaCodes.put(10554, R.string.B10554);
		areaCodes.put(10555, R.string.B10555);
		areaCodes.put(10556, R.string.B10556);
		areaCodes.put(10557, R.string.B10557);
		areaCodes.put(10558, R.string.B10558);
		areaCodes.put(10559, R.string.B10559);
		areaCodes.put(10561, R.string.B10561);
		areaCodes.put(10562, R.string.B10562);
		areaCodes.put(10563, R.string.B10563);
		areaCodes.put(10564, R.string.B10564);
		areaCodes.put(10565, R.string.B10565);
		areaCodes.put(10566, R.string.B10566);
		areaCodes.put(10951, R.string.B10951);
		areaCodes.put(10952, R.string.B10952);
		areaCodes.put(10953, R.string.B10953);
		areaCodes.put(10954, R.string.B10954);
		areaCodes.put(10955, R.string.B10955);
		areaCodes.put(10431, R.string.B10431);
		areaCodes.put(10432, R.string.B10432);
		areaCodes.put(10433, R.string.B10433);
		areaCodes.put(10434, R.string.B10434);
		areaCodes.put(10435, R.string.B10435);
		areaCodes.put(10436, R.string.B10436);
		areaCodes.put(10437, R.string.B10437);
		areaCodes.put(10438, R.string.B10438);
		areaCodes.put(10439, R.string.B10439);
		areaCodes.put(10770, R.string.B10770);
		areaCodes.put(10771, R.string.B10771);
		areaCodes.put(10772, R.string.B10772);
		areaCodes.put(10773, R.string.B10773);
		areaCodes.put(10774, R.string.B10774);
		areaCodes.put(10775, R.string.B10775);
		areaCodes.put(10776, R.string.B10776);
		areaCodes.put(10777, R.string.B10777);
		areaCodes.put(10778, R.string.B10778);
		areaCodes.put(10779, R.string.B10779);
		areaCodes.put(10851, R.string.B10851);
		areaCodes.put(10852, R.string.B10852);
		areaCodes.put(10853, R.string.B10853);
		areaCodes.put(10854, R.string.B10854);
		areaCodes.put(10855, R.string.B10855);
		areaCodes.put(10856, R.string.B10856);
		areaCodes.put(10857, R.string.B10857);
		areaCodes.put(10858, R.string.B10858);
		areaCodes.put(10859, R.string.B10859);
		areaCodes.put(10029, R.string.B10029);
		areaCodes.put(10911, R.string.B10911);
		areaCodes.put(10912, R.string.B10912);
		areaCodes.put(10913, R.string.B10913);
		areaCodes.put(10914, R.string.B10914);
		areaCodes.put(10915, R.string.B10915);
		areaCodes.put(10916, R.string.B10916);
		areaCodes.put(10917, R.string.B10917);
		areaCodes.put(10919, R.string.B10919);
		areaCodes.put(10971, R.string.B10971);
		areaCodes.put(10972, R.string.B10972);
		areaCodes.put(10973, R.string.B10973);
		areaCodes.put(10974, R.string.B10974);
		areaCodes.put(10975, R.string.B10975);
		areaCodes.put(10976, R.string.B10976);
		areaCodes.put(10977, R.string.B10977);
		areaCodes.put(10898, R.string.B10898);
		areaCodes.put(10891, R.string.B10891);
		areaCodes.put(10892, R.string.B10892);
		areaCodes.put(10893, R.string.B10893);
		areaCodes.put(10894, R.string.B10894);
		areaCodes.put(10895, R.string.B10895);
		areaCodes.put(10896, R.string.B10896);
		areaCodes.put(10897, R.string.B10897);
		areaCodes.put(10990, R.string.B10990);
		areaCodes.put(10991, R.string.B10991);
		areaCodes.put(10992, R.string.B10992);
		areaCodes.put(10993, R.string.B10993);
		areaCodes.put(10994, R.string.B10994);
		areaCodes.put(10995, R.string.B10995);
		areaCodes.put(10996, R.string.B10996);
		areaCodes.put(10997, R.string.B10997);
		areaCodes.put(10998, R.string.B10998);
		areaCodes.put(10999, R.string.B10999);
		areaCodes.put(10901, R.string.B10901);
		areaCodes.put(10902, R.string.B10902);
		areaCodes.put(10903, R.string.B10903);
		areaCodes.put(10906, R.string.B10906);
		areaCodes.put(10909, R.string.B10909);
		areaCodes.put(10025, R.string.B10025);
		areaCodes.put(10510, R.string.B10510);
		areaCodes.put(10511, R.string.B10511);
		areaCodes.put(10512, R.string.B10512);
		areaCodes.put(10513, R.string.B10513);
		areaCodes.put(10514, R.string.B10514);
		areaCodes.put(10515, R.string.B10515);
		areaCodes.put(10516, R.string.B10516);
		areaCodes.put(10517, R.string.B10517);
		areaCodes.put(10518, R.string.B10518);
		areaCodes.put(10519, R.string.B10519);
	}

	/**
	 * Keys are city ids from 101 up to 3106, grouped by hundreds. Each key k maps to the string
	 * resource named A followed by k padded to four digits, so 101 maps to A0101 and 1520 to
	 * A1520. A city id that the query returns but that is not listed here resolves to 0 through
	 * getCityRes.
	 */
	private void initCityCodes() {
		// A fresh array is created here, so the table holds exactly the entries put below.
		cityCodes = new SparseIntArray();
		cityCodes.put(101, R.string.A0101);
		cityCodes.put(201, R.string.A0201);
		cityCodes.put(301, R.string.A0301);
		cityCodes.put(401, R.string.A0401);
		cityCodes.put(402, R.string.A0402);
		cityCodes.put(403, R.string.A0403);
		cityCodes.put(404, R.string.A0404);
		cityCodes.put(500, R.string.A0500);
		cityCodes.put(501, R.string.A0501);
		cityCodes.put(502, R.string.A0502);
		cityCodes.put(503, R.string.A0503);
		cityCodes.put(504, R.string.A0504);
		cityCodes.put(505, R.string.A0505);
		cityCodes.put(506, R.string.A0506);
		cityCodes.put(507, R.string.A0507);
		cityCodes.put(508, R.string.A0508);
		cityCodes.put(509, R.string.A0509);
		cityCodes.put(510, R.string.A0510);
		cityCodes.put(511, R.string.A0511);
		cityCodes.put(512, R.string.A0512);
		cityCodes.put(513, R.string.A0513);
		cityCodes.put(514, R.string.A0514);
		cityCodes.put(515, R.string.A0515);
		cityCodes.put(516, R.string.A0516);
		cityCodes.put(600, R.string.A0600);
		cityCodes.put(601, R.string.A0601);
		cityCodes.put(602, R.string.A0602);
		cityCodes.put(603, R.string.A0603);
		cityCodes.put(604, R.string.A0604);
		cityCodes.put(605, R.string.A0605);
		cityCodes.put(606, R.string.A0606);
		cityCodes.put(607, R.string.A0607);
		cityCodes.put(608, R.string.A0608);
		cityCodes.put(609, R.string.A0609);
		cityCodes.put(610, R.string.A0610);
		cityCodes.put(611, R.string.A0611);
		cityCodes.put(612, R.string.A0612);
		cityCodes.put(613, R.string.A0613);
		cityCodes.put(615, R.string.A0615);
		cityCodes.put(616, R.string.A0616);
		cityCodes.put(617, R.string.A0617);
		cityCodes.put(618, R.string.A0618);
		cityCodes.put(619, R.string.A0619);
		cityCodes.put(700, R.string.A0700);
		cityCodes.put(701, R.string.A0701);
		cityCodes.put(702, R.string.A0702);
		cityCodes.put(703, R.string.A0703);
		cityCodes.put(704, R.string.A0704);
		cityCodes.put(705, R.string.A0705);
		cityCodes.put(706, R.string.A0706);
		cityCodes.put(707, R.string.A0707);
		cityCodes.put(708, R.string.A0708);
		cityCodes.put(709, R.string.A0709);
		cityCodes.put(710, R.string.A0710);
		cityCodes.put(711, R.string.A0711);
		cityCodes.put(712, R.string.A0712);
		cityCodes.put(713, R.string.A0713);
		cityCodes.put(714, R.string.A0714);
		cityCodes.put(715, R.string.A0715);
		cityCodes.put(716, R.string.A0716);
		cityCodes.put(717, R.string.A0717);
		cityCodes.put(718, R.string.A0718);
		cityCodes.put(719, R.string.A0719);
		cityCodes.put(720, R.string.A0720);
		cityCodes.put(721, R.string.A0721);
		cityCodes.put(722, R.string.A0722);
		cityCodes.put(723, R.string.A0723);
		cityCodes.put(800, R.string.A0800);
		cityCodes.put(801, R.string.A0801);
		cityCodes.put(802, R.string.A0802);
		cityCodes.put(803, R.string.A0803);
		cityCodes.put(804, R.string.A0804);
		cityCodes.put(805, R.string.A0805);
		cityCodes.put(806, R.string.A0806);
		cityCodes.put(807, R.string.A0807);
		cityCodes.put(808, R.string.A0808);
		cityCodes.put(809, R.string.A0809);
		cityCodes.put(810, R.string.A0810);
		cityCodes.put(811, R.string.A0811);
		cityCodes.put(812, R.string.A0812);
		cityCodes.put(813, R.string.A0813);
		cityCodes.put(814, R.string.A0814);
		cityCodes.put(815, R.string.A0815);
		cityCodes.put(816, R.string.A0816);
		cityCodes.put(900, R.string.A0900);
		cityCodes.put(901, R.string.A0901);
		cityCodes.put(902, R.string.A0902);
		cityCodes.put(903, R.string.A0903);
		cityCodes.put(904, R.string.A0904);
		cityCodes.put(905, R.string.A0905);
		cityCodes.put(906, R.string.A0906);
		cityCodes.put(907, R.string.A0907);
		cityCodes.put(908, R.string.A0908);
		cityCodes.put(909, R.string.A0909);
		cityCodes.put(910, R.string.A0910);
		cityCodes.put(911, R.string.A0911);
		cityCodes.put(912, R.string.A0912);
		cityCodes.put(913, R.string.A0913);
		cityCodes.put(914, R.string.A0914);
		cityCodes.put(915, R.string.A0915);
		cityCodes.put(916, R.string.A0916);
		cityCodes.put(917, R.string.A0917);
		cityCodes.put(918, R.string.A0918);
		cityCodes.put(919, R.string.A0919);
		cityCodes.put(920, R.string.A0920);
		cityCodes.put(1000, R.string.A1000);
		cityCodes.put(1001, R.string.A1001);
		cityCodes.put(1002, R.string.A1002);
		cityCodes.put(1003, R.string.A1003);
		cityCodes.put(1004, R.string.A1004);
		cityCodes.put(1005, R.string.A1005);
		cityCodes.put(1006, R.string.A1006);
		cityCodes.put(1007, R.string.A1007);
		cityCodes.put(1008, R.string.A1008);
		cityCodes.put(1009, R.string.A1009);
		cityCodes.put(1010, R.string.A1010);
		cityCodes.put(1011, R.string.A1011);
		cityCodes.put(1012, R.string.A1012);
		cityCodes.put(1100, R.string.A1100);
		cityCodes.put(1101, R.string.A1101);
		cityCodes.put(1102, R.string.A1102);
		cityCodes.put(1103, R.string.A1103);
		cityCodes.put(1104, R.string.A1104);
		cityCodes.put(1105, R.string.A1105);
		cityCodes.put(1106, R.string.A1106);
		cityCodes.put(1107, R.string.A1107);
		cityCodes.put(1108, R.string.A1108);
		cityCodes.put(1109, R.string.A1109);
		cityCodes.put(1110, R.string.A1110);
		cityCodes.put(1111, R.string.A1111);
		cityCodes.put(1112, R.string.A1112);
		cityCodes.put(1113, R.string.A1113);
		cityCodes.put(1114, R.string.A1114);
		cityCodes.put(1115, R.string.A1115);
		cityCodes.put(1116, R.string.A1116);
		cityCodes.put(1117, R.string.A1117);
		cityCodes.put(1120, R.string.A1120);
		cityCodes.put(1200, R.string.A1200);
		cityCodes.put(1201, R.string.A1201);
		cityCodes.put(1202, R.string.A1202);
		cityCodes.put(1203, R.string.A1203);
		cityCodes.put(1204, R.string.A1204);
		cityCodes.put(1205, R.string.A1205);
		cityCodes.put(1206, R.string.A1206);
		cityCodes.put(1207, R.string.A1207);
		cityCodes.put(1208, R.string.A1208);
		cityCodes.put(1209, R.string.A1209);
		cityCodes.put(1210, R.string.A1210);
		cityCodes.put(1211, R.string.A1211);
		cityCodes.put(1300, R.string.A1300);
		cityCodes.put(1301, R.string.A1301);
		cityCodes.put(1302, R.string.A1302);
		cityCodes.put(1303, R.string.A1303);
		cityCodes.put(1304, R.string.A1304);
		cityCodes.put(1305, R.string.A1305);
		cityCodes.put(1306, R.string.A1306);
		cityCodes.put(1307, R.string.A1307);
		cityCodes.put(1308, R.string.A1308);
		cityCodes.put(1309, R.string.A1309);
		cityCodes.put(1310, R.string.A1310);
		cityCodes.put(1311, R.string.A1311);
		cityCodes.put(1400, R.string.A1400);
		cityCodes.put(1401, R.string.A1401);
		cityCodes.put(1402, R.string.A1402);
		cityCodes.put(1403, R.string.A1403);
		cityCodes.put(1404, R.string.A1404);
		cityCodes.put(1405, R.string.A1405);
		cityCodes.put(1406, R.string.A1406);
		cityCodes.put(1407, R.string.A1407);
		cityCodes.put(1408, R.string.A1408);
		cityCodes.put(1409, R.string.A1409);
		cityCodes.put(1410, R.string.A1410);
		cityCodes.put(1411, R.string.A1411);
		cityCodes.put(1412, R.string.A1412);
		cityCodes.put(1413, R.string.A1413);
		cityCodes.put(1500, R.string.A1500);
		cityCodes.put(1501, R.string.A1501);
		cityCodes.put(1502, R.string.A1502);
		cityCodes.put(1503, R.string.A1503);
		cityCodes.put(1504, R.string.A1504);
		cityCodes.put(1505, R.string.A1505);
		cityCodes.put(1506, R.string.A1506);
		cityCodes.put(1507, R.string.A1507);
		cityCodes.put(1508, R.string.A1508);
		cityCodes.put(1509, R.string.A1509);
		cityCodes.put(1510, R.string.A1510);
		cityCodes.put(1511, R.string.A1511);
		cityCodes.put(1512, R.string.A1512);
		cityCodes.put(1513, R.string.A1513);
		cityCodes.put(1514, R.string.A1514);
		cityCodes.put(1515, R.string.A1515);
		cityCodes.put(1516, R.string.A1516);
		cityCodes.put(1517, R.string.A1517);
		cityCodes.put(1518, R.string.A1518);
		cityCodes.put(1519, R.string.A1519);
		cityCodes.put(1520, R.string.A1520);
		cityCodes.put(1600, R.string.A1600);
		cityCodes.put(1601, R.string.A1601);
		cityCodes.put(1602, R.string.A1602);
		cityCodes.put(1603, R.string.A1603);
		cityCodes.put(1604, R.string.A1604);
		cityCodes.put(1605, R.string.A1605);
		cityCodes.put(1606, R.string.A1606);
		cityCodes.put(1607, R.string.A1607);
		cityCodes.put(1608, R.string.A1608);
		cityCodes.put(1609, R.string.A1609);
		cityCodes.put(1610, R.string.A1610);
		cityCodes.put(1611, R.string.A1611);
		cityCodes.put(1612, R.string.A1612);
		cityCodes.put(1613, R.string.A1613);
		cityCodes.put(1614, R.string.A1614);
		cityCodes.put(1700, R.string.A1700);
		cityCodes.put(1701, R.string.A1701);
		cityCodes.put(1702, R.string.A1702);
		cityCodes.put(1703, R.string.A1703);
		cityCodes.put(1704, R.string.A1704);
		cityCodes.put(1705, R.string.A1705);
		cityCodes.put(1706, R.string.A1706);
		cityCodes.put(1707, R.string.A1707);
		cityCodes.put(1708, R.string.A1708);
		cityCodes.put(1709, R.string.A1709);
		cityCodes.put(1710, R.string.A1710);
		cityCodes.put(1711, R.string.A1711);
		cityCodes.put(1712, R.string.A1712);
		cityCodes.put(1713, R.string.A1713);
		cityCodes.put(1714, R.string.A1714);
		cityCodes.put(1800, R.string.A1800);
		cityCodes.put(1801, R.string.A1801);
		cityCodes.put(1802, R.string.A1802);
		cityCodes.put(1803, R.string.A1803);
		cityCodes.put(1804, R.string.A1804);
		cityCodes.put(1805, R.string.A1805);
		cityCodes.put(1806, R.string.A1806);
		cityCodes.put(1807, R.string.A1807);
		cityCodes.put(1808, R.string.A1808);
		cityCodes.put(1809, R.string.A1809);
		cityCodes.put(1810, R.string.A1810);
		cityCodes.put(1811, R.string.A1811);
		cityCodes.put(1812, R.string.A1812);
		cityCodes.put(1813, R.string.A1813);
		cityCodes.put(1814, R.string.A1814);
		cityCodes.put(1815, R.string.A1815);
		cityCodes.put(1816, R.string.A1816);
		cityCodes.put(1817, R.string.A1817);
		cityCodes.put(1900, R.string.A1900);
		cityCodes.put(1901, R.string.A1901);
		cityCodes.put(1902, R.string.A1902);
		cityCodes.put(1903, R.string.A1903);
		cityCodes.put(1904, R.string.A1904);
		cityCodes.put(1905, R.string.A1905);
		cityCodes.put(1906, R.string.A1906);
		cityCodes.put(1907, R.string.A1907);
		cityCodes.put(1908, R.string.A1908);
		cityCodes.put(1909, R.string.A1909);
		cityCodes.put(1910, R.string.A1910);
		cityCodes.put(1911, R.string.A1911);
		cityCodes.put(1912, R.string.A1912);
		cityCodes.put(1913, R.string.A1913);
		cityCodes.put(1914, R.string.A1914);
		cityCodes.put(1915, R.string.A1915);
		cityCodes.put(1916, R.string.A1916);
		cityCodes.put(1917, R.string.A1917);
		cityCodes.put(1918, R.string.A1918);
		cityCodes.put(1919, R.string.A1919);
		cityCodes.put(1920, R.string.A1920);
		cityCodes.put(1921, R.string.A1921);
		cityCodes.put(1922, R.string.A1922);
		cityCodes.put(1923, R.string.A1923);
		cityCodes.put(1924, R.string.A1924);
		cityCodes.put(1925, R.string.A1925);
		cityCodes.put(1926, R.string.A1926);
		cityCodes.put(1927, R.string.A1927);
		cityCodes.put(1928, R.string.A1928);
		cityCodes.put(1929, R.string.A1929);
		cityCodes.put(1930, R.string.A1930);
		cityCodes.put(1931, R.string.A1931);
		cityCodes.put(1932, R.string.A1932);
		cityCodes.put(2000, R.string.A2000);
		cityCodes.put(2001, R.string.A2001);
		cityCodes.put(2002, R.string.A2002);
		cityCodes.put(2003, R.string.A2003);
		cityCodes.put(2004, R.string.A2004);
		cityCodes.put(2005, R.string.A2005);
		cityCodes.put(2006, R.string.A2006);
		cityCodes.put(2007, R.string.A2007);
		cityCodes.put(2008, R.string.A2008);
		cityCodes.put(2009, R.string.A2009);
		cityCodes.put(2010, R.string.A2010);
		cityCodes.put(2011, R.string.A2011);
		cityCodes.put(2100, R.string.A2100);
		cityCodes.put(2101, R.string.A2101);
		cityCodes.put(2102, R.string.A2102);
		cityCodes.put(2103, R.string.A2103);
		cityCodes.put(2104, R.string.A2104);
		cityCodes.put(2105, R.string.A2105);
		cityCodes.put(2106, R.string.A2106);
		cityCodes.put(2107, R.string.A2107);
		cityCodes.put(2108, R.string.A2108);
		cityCodes.put(2109, R.string.A2109);
		cityCodes.put(2110, R.string.A2110);
		cityCodes.put(2111, R.string.A2111);
		cityCodes.put(2112, R.string.A2112);
		cityCodes.put(2113, R.string.A2113);
		cityCodes.put(2114, R.string.A2114);
		cityCodes.put(2115, R.string.A2115);
		cityCodes.put(2116, R.string.A2116);
		cityCodes.put(2117, R.string.A2117);
		cityCodes.put(2200, R.string.A2200);
		cityCodes.put(2201, R.string.A2201);
		cityCodes.put(2202, R.string.A2202);
		cityCodes.put(2203, R.string.A2203);
		cityCodes.put(2204, R.string.A2204);
		cityCodes.put(2205, R.string.A2205);
		cityCodes.put(2206, R.string.A2206);
		cityCodes.put(2207, R.string.A2207);
		cityCodes.put(2208, R.string.A2208);
		cityCodes.put(2209, R.string.A2209);
		cityCodes.put(2210, R.string.A2210);
		cityCodes.put(2211, R.string.A2211);
		cityCodes.put(2212, R.string.A2212);
		cityCodes.put(2213, R.string.A2213);
		cityCodes.put(2214, R.string.A2214);
		cityCodes.put(2215, R.string.A2215);
		cityCodes.put(2216, R.string.A2216);
		cityCodes.put(2217, R.string.A2217);
		cityCodes.put(2218, R.string.A2218);
		cityCodes.put(2219, R.string.A2219);
		cityCodes.put(2220, R.string.A2220);
		cityCodes.put(2221, R.string.A2221);
		cityCodes.put(2222, R.string.A2222);
		cityCodes.put(2300, R.string.A2300);
		cityCodes.put(2301, R.string.A2301);
		cityCodes.put(2302, R.string.A2302);
		cityCodes.put(2303, R.string.A2303);
		cityCodes.put(2304, R.string.A2304);
		cityCodes.put(2305, R.string.A2305);
		cityCodes.put(2306, R.string.A2306);
		cityCodes.put(2307, R.string.A2307);
		cityCodes.put(2308, R.string.A2308);
		cityCodes.put(2309, R.string.A2309);
		cityCodes.put(2310, R.string.A2310);
		cityCodes.put(2400, R.string.A2400);
		cityCodes.put(2401, R.string.A2401);
		cityCodes.put(2402, R.string.A2402);
		cityCodes.put(2403, R.string.A2403);
		cityCodes.put(2404, R.string.A2404);
		cityCodes.put(2405, R.string.A2405);
		cityCodes.put(2406, R.string.A2406);
		cityCodes.put(2407, R.string.A2407);
		cityCodes.put(2408, R.string.A2408);
		cityCodes.put(2409, R.string.A2409);
		cityCodes.put(2410, R.string.A2410);
		cityCodes.put(2411, R.string.A2411);
		cityCodes.put(2412, R.string.A2412);
		cityCodes.put(2413, R.string.A2413);
		cityCodes.put(2414, R.string.A2414);
		cityCodes.put(2415, R.string.A2415);
		cityCodes.put(2416, R.string.A2416);
		cityCodes.put(2417, R.string.A2417);
		cityCodes.put(2500, R.string.A2500);
		cityCodes.put(2501, R.string.A2501);
		cityCodes.put(2502, R.string.A2502);
		cityCodes.put(2503, R.string.A2503);
		cityCodes.put(2504, R.string.A2504);
		cityCodes.put(2505, R.string.A2505);
		cityCodes.put(2506, R.string.A2506);
		cityCodes.put(2507, R.string.A2507);
		cityCodes.put(2508, R.string.A2508);
		cityCodes.put(2509, R.string.A2509);
		cityCodes.put(2600, R.string.A2600);
		cityCodes.put(2601, R.string.A2601);
		cityCodes.put(2602, R.string.A2602);
		cityCodes.put(2603, R.string.A2603);
		cityCodes.put(2604, R.string.A2604);
		cityCodes.put(2605, R.string.A2605);
		cityCodes.put(2606, R.string.A2606);
		cityCodes.put(2607, R.string.A2607);
		cityCodes.put(2608, R.string.A2608);
		cityCodes.put(2609, R.string.A2609);
		cityCodes.put(2610, R.string.A2610);
		cityCodes.put(2611, R.string.A2611);
		cityCodes.put(2612, R.string.A2612);
		cityCodes.put(2700, R.string.A2700);
		cityCodes.put(2701, R.string.A2701);
		cityCodes.put(2702, R.string.A2702);
		cityCodes.put(2703, R.string.A2703);
		cityCodes.put(2704, R.string.A2704);
		cityCodes.put(2705, R.string.A2705);
		cityCodes.put(2706, R.string.A2706);
		cityCodes.put(2707, R.string.A2707);
		cityCodes.put(2708, R.string.A2708);
		cityCodes.put(2709, R.string.A2709);
		cityCodes.put(2710, R.string.A2710);
		cityCodes.put(2711, R.string.A2711);
		cityCodes.put(2712, R.string.A2712);
		cityCodes.put(2713, R.string.A2713);
		cityCodes.put(2714, R.string.A2714);
		cityCodes.put(2715, R.string.A2715);
		cityCodes.put(2716, R.string.A2716);
		cityCodes.put(2717, R.string.A2717);
		cityCodes.put(2718, R.string.A2718);
		cityCodes.put(2719, R.string.A2719);
		cityCodes.put(2720, R.string.A2720);
		cityCodes.put(2721, R.string.A2721);
		cityCodes.put(2722, R.string.A2722);
		cityCodes.put(2800, R.string.A2800);
		cityCodes.put(2801, R.string.A2801);
		cityCodes.put(2802, R.string.A2802);
		cityCodes.put(2803, R.string.A2803);
		cityCodes.put(2804, R.string.A2804);
		cityCodes.put(2805, R.string.A2805);
		cityCodes.put(2806, R.string.A2806);
		cityCodes.put(2807, R.string.A2807);
		cityCodes.put(2808, R.string.A2808);
		cityCodes.put(2809, R.string.A2809);
		cityCodes.put(2810, R.string.A2810);
		cityCodes.put(2811, R.string.A2811);
		cityCodes.put(2812, R.string.A2812);
		cityCodes.put(2900, R.string.A2900);
		cityCodes.put(2901, R.string.A2901);
		cityCodes.put(2902, R.string.A2902);
		cityCodes.put(2903, R.string.A2903);
		cityCodes.put(2904, R.string.A2904);
		cityCodes.put(2905, R.string.A2905);
		cityCodes.put(2906, R.string.A2906);
		cityCodes.put(2907, R.string.A2907);
		cityCodes.put(3001, R.string.A3001);
		cityCodes.put(3002, R.string.A3002);
		cityCodes.put(3003, R.string.A3003);
		cityCodes.put(3004, R.string.A3004);
		cityCodes.put(3005, R.string.A3005);
		cityCodes.put(3100, R.string.A3100);
		cityCodes.put(3101, R.string.A3101);
		cityCodes.put(3102, R.string.A3102);
		cityCodes.put(3103, R.string.A3103);
		cityCodes.put(3104, R.string.A3104);
		cityCodes.put(3105, R.string.A3105);
		cityCodes.put(3106, R.string.A3106);
	}

	/**
	 * Keys are the first three digits of a number starting with 1. Several prefixes share one
	 * resource; for example 130, 131 and 132 all map to card_info_1. Prefixes absent here, such as
	 * 140 or 160, make lookup return null even when the rest of the number is well formed.
	 */
	private void initPrefixCodes() {
		prefixCodes = new SparseIntArray();
		prefixCodes.put(130, R.string.card_info_1);
		prefixCodes.put(131, R.string.card_info_1);
		prefixCodes.put(132, R.string.card_info_1);
		prefixCodes.put(133, R.string.card_info_3);
		prefixCodes.put(134, R.string.card_info_2);
		prefixCodes.put(135, R.string.card_info_2);
		prefixCodes.put(136, R.string.card_info_2);
		prefixCodes.put(137, R.string.card_info_2);
		prefixCodes.put(138, R.string.card_info_2);
		prefixCodes.put(139, R.string.card_info_2);
		prefixCodes.put(145, R.string.card_info_4);
		prefixCodes.put(147, R.string.card_info_2);
		prefixCodes.put(150, R.string.card_info_2);
		prefixCodes.put(151, R.string.card_info_2);
		prefixCodes.put(152, R.string.card_info_2);
		prefixCodes.put(153, R.string.card_info_3);
		prefixCodes.put(155, R.string.card_info_1);
		prefixCodes.put(156, R.string.card_info_1);
		prefixCodes.put(157, R.string.card_info_2);
		prefixCodes.put(158, R.string.card_info_2);
		prefixCodes.put(159, R.string.card_info_2);
		prefixCodes.put(180, R.string.card_info_3);
		prefixCodes.put(181, R.string.card_info_3);
		prefixCodes.put(182, R.string.card_info_2);
		prefixCodes.put(183, R.string.card_info_2);
		prefixCodes.put(184, R.string.card_info_2);
		prefixCodes.put(185, R.string.card_info_1);
		prefixCodes.put(186, R.string.card_info_1);
		prefixCodes.put(187, R.string.card_info_2);
		prefixCodes.put(188, R.string.card_info_2);
		prefixCodes.put(189, R.string.card_info_3);
	}

	/**
	 * Only five-digit numbers starting with 1 reach this table, through the length-5 branch of
	 * lookup. The exact matches at the top of lookup use their own resources and never consult it.
	 */
	private void initServiceCodes() {
		serviceCodes = new SparseIntArray();
		serviceCodes.put(10000, R.string.phone_info_1);
		serviceCodes.put(10010, R.string.phone_info_2);
		serviceCodes.put(10011, R.string.phone_info_8);
		serviceCodes.put(10086, R.string.phone_info_3);
		serviceCodes.put(12306, R.string.phone_info_4);
		serviceCodes.put(12315, R.string.phone_info_5);
	}

	/**
	 * Forwards to the CityIdQuery singleton with the "A"-prefixed operator digits and the next
	 * four digits as an int, for example ("A139", 1234). lookup treats a result of 0 as no city.
	 */
	private int queryCityId(String prefix, int certificate) {
		return CityIdQuery.getInstance().findCityId(prefix, certificate);
	}

	/**
	 * Returns null for null, empty or non-digit input and for any number no branch can place;
	 * otherwise it returns a new PhoneInfo in which a field of 0 means that part is unknown. The
	 * else-if chain takes exactly one branch, so a number that enters the mobile branch with an
	 * unknown prefix is not retried as a service or area number.
	 */
	public PhoneInfo lookup(String phone) {
		// TextUtils.isEmpty treats null and "" alike, so neither reaches isDigits or the charAt(0)
		// tests below.
		if (!TextUtils.isEmpty(phone)) {
			// The object is allocated before the digit check; when that check fails it is simply
			// dropped and null is returned.
			PhoneInfo result = new PhoneInfo();
			if (!isDigits(phone)) {
				return null;
			}
			// The exact matches come before the prefix tests because two of them start with 1.
			// "13800138000" would otherwise take the mobile branch, and so would "1008611", where
			// prefix 100 has no entry and the result would be null.
			if (phone.equals("13800138000")) {
				// The city stays 0 because each exact match supplies only a label resource.
				result.cityResId = 0;
				result.operatorResId = R.string.phone_info_6;
				return result;
			} else if (phone.equals("1008611")) {
				result.cityResId = 0;
				result.operatorResId = R.string.phone_info_7;
				return result;
			} else if (phone.equals("95105105")) {
				result.cityResId = 0;
				result.operatorResId = R.string.phone_info_9;
				return result;
			} else if (phone.charAt(0) == '1' && phone.length() >= 7) {
				int cityId;
				// For "13912345678" the operator part is "139", strIndex is "1234" and strCityID
				// is "A139".
				String OperatorID = phone.substring(0, 3);
				// The println calls in this branch write each intermediate value to standard
				// output; they do not affect the returned object.
				System.out.println("strOperatorID - " + OperatorID);
				// Characters after the seventh are never read, so "1391234" and "13912345678"
				// resolve the same way.
				String strIndex = phone.substring(3, 7);
				String strCityID = "A" + OperatorID;
				// Set to 0 up front so that a number with no resolvable city still returns with
				// cityResId 0.
				result.cityResId = 0;
				// Integer.valueOf on three digits cannot overflow. With "139" the prefix table
				// gives card_info_2.
				result.operatorResId = getPrefixRes(Integer.valueOf(OperatorID));
				System.out.println("mOperatorResID - " + result.operatorResId);
				// Only a known prefix leads to the city query and a returned result. An unknown
				// prefix skips this block and falls through to the final return null.
				if (result.operatorResId != 0) {
					System.out.println("strIndex_substring(3, 7) - " + strIndex);
					// Integer.valueOf drops leading zeros, so strIndex "0123" is passed as 123.
					cityId = queryCityId(strCityID, Integer.valueOf(strIndex));
					System.out.println("nCityID - " + cityId);
					// A city id of 0 skips the table read and keeps cityResId at 0. A nonzero id
					// missing from cityCodes also ends at 0, through getCityRes.
					if (cityId != 0) {
						result.cityResId = getCityRes(cityId);
						System.out.println("info.mCityResID  - " + result.cityResId);
					}
					// Returned whether or not a city was found, as long as the prefix was known.
					return result;
				}
			} else if (phone.charAt(0) == '1' && phone.length() == 5) {
				result.cityResId = 0;
				// Unlike the mobile branch, an unknown number here still returns a PhoneInfo, with
				// both ids at 0. Five digits always fit in an int.
				result.operatorResId = getServiceRes(Integer.valueOf(phone));
				return result;
			} else if (phone.charAt(0) == '0' && phone.length() >= 3) {
				int i;
				String areaCode = new String();
				// A second digit of 1 or 2 means a two-digit area code, read from positions 1 and
				// 2. "010..." gives "10" and key 10010; "021..." gives "21" and key 10021.
				if (phone.charAt(1) == '1' || phone.charAt(1) == '2') {
					i = 3;
				} else if (phone.length() < 4) {
					return null;
				} else {
					i = 4;
				}
				// Characters after the area code are ignored, so "0571" and "057112345678" resolve
				// the same way.
				areaCode = phone.substring(1, i);
				result.cityResId = 0;
				// An unknown area code still returns a PhoneInfo, with operatorResId 0 and
				// cityResId 0.
				result.operatorResId = getAreaCodeRes(Integer.valueOf(areaCode));
				return result;
			}
		}
		// Reached in these cases: null or empty input; a first digit other than 0 or 1 that is not
		// an exact match above; "0" or "05"-style input that is too short; a number starting with
		// 1 that is below seven digits and not exactly five; and a number starting with 1 whose
		// prefix is unknown.
		return null;
	}
}
