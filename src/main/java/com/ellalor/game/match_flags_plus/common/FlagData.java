/*
 * Builds one static table, FLAGS, with a row of seven ints for each card id, and wraps a row in a
 * FlagData object on demand. The static block fills the table once, when the class is first used.
 * Id 0 gets a fixed row, the country ids are copied from COUNTRIES, and loops build the skip,
 * reverse and olympic ids and work out each card's area. The constructor copies a row's values
 * into fields and sets type from the id range the index falls in.
 */
package com.ellalor.game.match_flags_plus.common;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.card.Define;

/**
 * One card of the deck, read from FLAGS by its card id (see card/Define): 0 the plain flag whose
 * image, flag000, gives every flag's ratio; 1 to 192 the member states of the United Nations
 * before 2011; 193 to 219 skip cards, 220 to 246 reverse cards and 247 to 255 olympic cards.
 *
 * A row holds: image, name and capital (string ids), land (area in km^2), head (population in
 * units of 10,000), area and shape.
 * area: 0 asia, 1 america, 2 euro, 3 oceania, 4 arab, 5 africa (skip and reverse cards spread
 * over the six in turn; olympic cards have none, -1).
 * shape, what the flag shows: 0 nothing but stripes or fields, 1 a star (shape01), 2 a cross
 * (shape02), 3 a circle or sun (shape03), 4 a crescent (shape04), 5 a triangle (shape05),
 * 6 an emblem or coat of arms (shape06).
 * type: 0 normal, 1 skip, 2 reverse, 3 olympic, from the card id.
 */
public class FlagData {
	/**
	 * Indexed by card id and sized by Define.numCard. The constructor reads FLAGS[i] with no null
	 * check, so every id a FlagData is built for needs a row here. FlagRulesTest's deck check
	 * passes only when the length is 256.
	 */
	public static final int[][] FLAGS = new int[Define.numCard][];

	/**
	 * Country rows in card-id order: entry k becomes FLAGS[k + 1], so the row with flag001 is card
	 * 1 and the row with flag192 is card 192. The constructor reads the columns as row[0] image,
	 * row[1] name, row[2] city, row[3] land, row[4] head, row[5] area and row[6] shape. Inserting
	 * or removing a row shifts the id of every later country, including those FlagRulesTest names
	 * by number.
	 */
	private static final int[][] COUNTRIES = {
			{ R.drawable.flag001, R.string.name001, R.string.city001, 652230, 2910, 0, 6 },
			{ R.drawable.flag002, R.string.name002, R.string.city002, 28748, 320, 2, 6 },
			{ R.drawable.flag003, R.string.name003, R.string.city003, 2381741, 3500, 4, 4 },
			{ R.drawable.flag004, R.string.name004, R.string.city004, 468, 8, 2, 6 },
			{ R.drawable.flag005, R.string.name005, R.string.city005, 1246700, 1900, 5, 6 },
			{ R.drawable.flag006, R.string.name006, R.string.city006, 442, 9, 1, 3 },
			{ R.drawable.flag007, R.string.name007, R.string.city007, 2780400, 4000, 1, 3 },
			{ R.drawable.flag008, R.string.name008, R.string.city008, 29743, 310, 2, 0 },
			{ R.drawable.flag009, R.string.name009, R.string.city009, 7692024, 2200, 3, 1 },
			{ R.drawable.flag010, R.string.name010, R.string.city010, 83871, 840, 2, 0 },
			{ R.drawable.flag011, R.string.name011, R.string.city011, 86600, 900, 0, 4 },
			{ R.drawable.flag012, R.string.name012, R.string.city012, 13943, 34, 1, 5 },
			{ R.drawable.flag013, R.string.name013, R.string.city013, 780, 120, 4, 0 },
			{ R.drawable.flag014, R.string.name014, R.string.city014, 147570, 14800, 0, 3 },
			{ R.drawable.flag015, R.string.name015, R.string.city015, 430, 27, 1, 6 },
			{ R.drawable.flag016, R.string.name016, R.string.city016, 207600, 950, 2, 6 },
			{ R.drawable.flag017, R.string.name017, R.string.city017, 30528, 1080, 2, 0 },
			{ R.drawable.flag018, R.string.name018, R.string.city018, 22966, 31, 1, 6 },
			{ R.drawable.flag019, R.string.name019, R.string.city019, 112622, 880, 5, 0 },
			{ R.drawable.flag020, R.string.name020, R.string.city020, 38394, 70, 0, 6 },
			{ R.drawable.flag021, R.string.name021, R.string.city021, 1098581, 1000, 1, 0 },
			{ R.drawable.flag022, R.string.name022, R.string.city022, 51197, 380, 2, 1 },
			{ R.drawable.flag023, R.string.name023, R.string.city023, 581730, 200, 5, 0 },
			{ R.drawable.flag024, R.string.name024, R.string.city024, 8515767, 19000, 1, 3 },
			{ R.drawable.flag025, R.string.name025, R.string.city025, 5765, 40, 0, 6 },
			{ R.drawable.flag026, R.string.name026, R.string.city026, 110879, 750, 2, 0 },
			{ R.drawable.flag027, R.string.name027, R.string.city027, 274200, 1600, 5, 1 },
			{ R.drawable.flag028, R.string.name028, R.string.city028, 27834, 850, 5, 1 },
			{ R.drawable.flag029, R.string.name029, R.string.city029, 181035, 1400, 0, 6 },
			{ R.drawable.flag030, R.string.name030, R.string.city030, 475442, 1900, 5, 1 },
			{ R.drawable.flag031, R.string.name031, R.string.city031, 9984670, 3400, 1, 6 },
			{ R.drawable.flag032, R.string.name032, R.string.city032, 4033, 50, 5, 1 },
			{ R.drawable.flag033, R.string.name033, R.string.city033, 622984, 440, 5, 1 },
			{ R.drawable.flag034, R.string.name034, R.string.city034, 1284000, 1100, 5, 0 },
			{ R.drawable.flag035, R.string.name035, R.string.city035, 756102, 1700, 1, 1 },
			{ R.drawable.flag036, R.string.name036, R.string.city036, 9596961, 134000, 0, 1 },
			{ R.drawable.flag037, R.string.name037, R.string.city037, 1141748, 4600, 1, 0 },
			{ R.drawable.flag038, R.string.name038, R.string.city038, 1862, 70, 4, 4 },
			{ R.drawable.flag039, R.string.name039, R.string.city039, 342000, 400, 5, 0 },
			{ R.drawable.flag040, R.string.name040, R.string.city040, 51100, 460, 1, 0 },
			{ R.drawable.flag041, R.string.name041, R.string.city041, 322463, 2000, 5, 0 },
			{ R.drawable.flag042, R.string.name042, R.string.city042, 56594, 440, 2, 6 },
			{ R.drawable.flag043, R.string.name043, R.string.city043, 109884, 1120, 1, 5 },
			{ R.drawable.flag044, R.string.name044, R.string.city044, 9251, 110, 2, 6 },
			{ R.drawable.flag045, R.string.name045, R.string.city045, 78867, 1050, 2, 5 },
			{ R.drawable.flag046, R.string.name046, R.string.city046, 120538, 2400, 0, 1 },
			{ R.drawable.flag047, R.string.name047, R.string.city047, 2344858, 6600, 5, 1 },
			{ R.drawable.flag048, R.string.name048, R.string.city048, 43094, 550, 2, 2 },
			{ R.drawable.flag049, R.string.name049, R.string.city049, 23200, 85, 4, 5 },
			{ R.drawable.flag050, R.string.name050, R.string.city050, 751, 7, 1, 2 },
			{ R.drawable.flag051, R.string.name051, R.string.city051, 48671, 980, 1, 2 },
			{ R.drawable.flag052, R.string.name052, R.string.city052, 283561, 1450, 1, 6 },
			{ R.drawable.flag053, R.string.name053, R.string.city053, 1001450, 8000, 4, 6 },
			{ R.drawable.flag054, R.string.name054, R.string.city054, 21041, 620, 1, 6 },
			{ R.drawable.flag055, R.string.name055, R.string.city055, 28051, 70, 5, 5 },
			{ R.drawable.flag056, R.string.name056, R.string.city056, 117600, 510, 5, 5 },
			{ R.drawable.flag057, R.string.name057, R.string.city057, 45228, 134, 2, 0 },
			{ R.drawable.flag058, R.string.name058, R.string.city058, 1104300, 8300, 5, 1 },
			{ R.drawable.flag059, R.string.name059, R.string.city059, 18274, 85, 3, 6 },
			{ R.drawable.flag060, R.string.name060, R.string.city060, 338424, 535, 2, 2 },
			{ R.drawable.flag061, R.string.name061, R.string.city061, 551500, 6500, 2, 0 },
			{ R.drawable.flag062, R.string.name062, R.string.city062, 267668, 150, 5, 0 },
			{ R.drawable.flag063, R.string.name063, R.string.city063, 10689, 170, 5, 0 },
			{ R.drawable.flag064, R.string.name064, R.string.city064, 69700, 440, 2, 2 },
			{ R.drawable.flag065, R.string.name065, R.string.city065, 357022, 8200, 2, 0 },
			{ R.drawable.flag066, R.string.name066, R.string.city066, 238533, 2400, 5, 1 },
			{ R.drawable.flag067, R.string.name067, R.string.city067, 131957, 1130, 2, 2 },
			{ R.drawable.flag068, R.string.name068, R.string.city068, 344, 11, 1, 1 },
			{ R.drawable.flag069, R.string.name069, R.string.city069, 108889, 1450, 1, 6 },
			{ R.drawable.flag070, R.string.name070, R.string.city070, 245857, 1000, 5, 0 },
			{ R.drawable.flag071, R.string.name071, R.string.city071, 36125, 150, 5, 1 },
			{ R.drawable.flag072, R.string.name072, R.string.city072, 214969, 75, 1, 5 },
			{ R.drawable.flag073, R.string.name073, R.string.city073, 27750, 1000, 1, 6 },
			{ R.drawable.flag074, R.string.name074, R.string.city074, 112492, 770, 1, 1 },
			{ R.drawable.flag075, R.string.name075, R.string.city075, 93028, 1000, 2, 0 },
			{ R.drawable.flag076, R.string.name076, R.string.city076, 103000, 32, 2, 2 },
			{ R.drawable.flag077, R.string.name077, R.string.city077, 3287263, 121000, 0, 3 },
			{ R.drawable.flag078, R.string.name078, R.string.city078, 1904569, 23800, 0, 0 },
			{ R.drawable.flag079, R.string.name079, R.string.city079, 1648195, 7400, 4, 6 },
			{ R.drawable.flag080, R.string.name080, R.string.city080, 438317, 3100, 4, 6 },
			{ R.drawable.flag081, R.string.name081, R.string.city081, 70273, 450, 2, 0 },
			{ R.drawable.flag082, R.string.name082, R.string.city082, 22072, 760, 4, 1 },
			{ R.drawable.flag083, R.string.name083, R.string.city083, 301340, 6000, 2, 0 },
			{ R.drawable.flag084, R.string.name084, R.string.city084, 10991, 270, 1, 2 },
			{ R.drawable.flag085, R.string.name085, R.string.city085, 377930, 12800, 0, 3 },
			{ R.drawable.flag086, R.string.name086, R.string.city086, 89342, 640, 4, 5 },
			{ R.drawable.flag087, R.string.name087, R.string.city087, 2724900, 1600, 0, 3 },
			{ R.drawable.flag088, R.string.name088, R.string.city088, 580367, 4000, 5, 6 },
			{ R.drawable.flag089, R.string.name089, R.string.city089, 811, 10, 3, 3 },
			{ R.drawable.flag090, R.string.name090, R.string.city090, 17818, 280, 4, 0 },
			{ R.drawable.flag091, R.string.name091, R.string.city091, 199951, 540, 0, 3 },
			{ R.drawable.flag092, R.string.name092, R.string.city092, 236800, 620, 0, 3 },
			{ R.drawable.flag093, R.string.name093, R.string.city093, 64589, 220, 2, 0 },
			{ R.drawable.flag094, R.string.name094, R.string.city094, 10452, 420, 4, 6 },
			{ R.drawable.flag095, R.string.name095, R.string.city095, 30355, 220, 5, 6 },
			{ R.drawable.flag096, R.string.name096, R.string.city096, 111369, 400, 5, 1 },
			{ R.drawable.flag097, R.string.name097, R.string.city097, 1759540, 640, 4, 0 },
			{ R.drawable.flag098, R.string.name098, R.string.city098, 160, 4, 2, 6 },
			{ R.drawable.flag099, R.string.name099, R.string.city099, 65300, 300, 2, 0 },
			{ R.drawable.flag100, R.string.name100, R.string.city100, 2586, 50, 2, 0 },
			{ R.drawable.flag101, R.string.name101, R.string.city101, 587041, 2100, 5, 0 },
			{ R.drawable.flag102, R.string.name102, R.string.city102, 118484, 1500, 5, 3 },
			{ R.drawable.flag103, R.string.name103, R.string.city103, 329847, 2800, 0, 4 },
			{ R.drawable.flag104, R.string.name104, R.string.city104, 298, 32, 0, 4 },
			{ R.drawable.flag105, R.string.name105, R.string.city105, 1240192, 1500, 5, 0 },
			{ R.drawable.flag106, R.string.name106, R.string.city106, 316, 41, 2, 2 },
			{ R.drawable.flag107, R.string.name107, R.string.city107, 181, 6, 3, 1 },
			{ R.drawable.flag108, R.string.name108, R.string.city108, 1030700, 340, 4, 4 },
			{ R.drawable.flag109, R.string.name109, R.string.city109, 2040, 130, 5, 0 },
			{ R.drawable.flag110, R.string.name110, R.string.city110, 1964375, 11200, 1, 6 },
			{ R.drawable.flag111, R.string.name111, R.string.city111, 702, 11, 3, 1 },
			{ R.drawable.flag112, R.string.name112, R.string.city112, 2, 3, 2, 0 },
			{ R.drawable.flag113, R.string.name113, R.string.city113, 1564116, 280, 0, 6 },
			{ R.drawable.flag114, R.string.name114, R.string.city114, 13812, 62, 2, 6 },
			{ R.drawable.flag115, R.string.name115, R.string.city115, 446550, 3200, 4, 1 },
			{ R.drawable.flag116, R.string.name116, R.string.city116, 801590, 2300, 5, 5 },
			{ R.drawable.flag117, R.string.name117, R.string.city117, 676578, 4800, 0, 1 },
			{ R.drawable.flag118, R.string.name118, R.string.city118, 825615, 220, 5, 3 },
			{ R.drawable.flag119, R.string.name119, R.string.city119, 21, 1, 3, 1 },
			{ R.drawable.flag120, R.string.name120, R.string.city120, 147181, 2700, 0, 4 },
			{ R.drawable.flag121, R.string.name121, R.string.city121, 41543, 1660, 2, 0 },
			{ R.drawable.flag122, R.string.name122, R.string.city122, 268021, 440, 3, 1 },
			{ R.drawable.flag123, R.string.name123, R.string.city123, 130373, 580, 1, 6 },
			{ R.drawable.flag124, R.string.name124, R.string.city124, 1267000, 1600, 5, 3 },
			{ R.drawable.flag125, R.string.name125, R.string.city125, 923768, 15800, 5, 0 },
			{ R.drawable.flag126, R.string.name126, R.string.city126, 323802, 490, 2, 2 },
			{ R.drawable.flag127, R.string.name127, R.string.city127, 309500, 280, 4, 6 },
			{ R.drawable.flag128, R.string.name128, R.string.city128, 796095, 17400, 0, 4 },
			{ R.drawable.flag129, R.string.name129, R.string.city129, 459, 2, 3, 3 },
			{ R.drawable.flag130, R.string.name130, R.string.city130, 75420, 350, 1, 1 },
			{ R.drawable.flag131, R.string.name131, R.string.city131, 462840, 690, 3, 1 },
			{ R.drawable.flag132, R.string.name132, R.string.city132, 406752, 650, 1, 6 },
			{ R.drawable.flag133, R.string.name133, R.string.city133, 1285216, 2950, 1, 0 },
			{ R.drawable.flag134, R.string.name134, R.string.city134, 300000, 9300, 0, 5 },
			{ R.drawable.flag135, R.string.name135, R.string.city135, 312685, 3800, 2, 0 },
			{ R.drawable.flag136, R.string.name136, R.string.city136, 92090, 1060, 2, 6 },
			{ R.drawable.flag137, R.string.name137, R.string.city137, 11586, 170, 4, 0 },
			{ R.drawable.flag138, R.string.name138, R.string.city138, 100210, 4900, 0, 3 },
			{ R.drawable.flag139, R.string.name139, R.string.city139, 33846, 360, 2, 6 },
			{ R.drawable.flag140, R.string.name140, R.string.city140, 238391, 2150, 2, 0 },
			{ R.drawable.flag141, R.string.name141, R.string.city141, 17098242, 14200, 2, 0 },
			{ R.drawable.flag142, R.string.name142, R.string.city142, 26338, 1000, 5, 3 },
			{ R.drawable.flag143, R.string.name143, R.string.city143, 261, 5, 1, 1 },
			{ R.drawable.flag144, R.string.name144, R.string.city144, 616, 17, 1, 5 },
			{ R.drawable.flag145, R.string.name145, R.string.city145, 389, 11, 1, 6 },
			{ R.drawable.flag146, R.string.name146, R.string.city146, 2842, 18, 3, 1 },
			{ R.drawable.flag147, R.string.name147, R.string.city147, 61, 3, 2, 6 },
			{ R.drawable.flag148, R.string.name148, R.string.city148, 964, 17, 5, 1 },
			{ R.drawable.flag149, R.string.name149, R.string.city149, 2149690, 2700, 4, 6 },
			{ R.drawable.flag150, R.string.name150, R.string.city150, 196722, 1250, 5, 1 },
			{ R.drawable.flag151, R.string.name151, R.string.city151, 77474, 730, 2, 6 },
			{ R.drawable.flag152, R.string.name152, R.string.city152, 455, 9, 5, 0 },
			{ R.drawable.flag153, R.string.name153, R.string.city153, 71740, 580, 5, 0 },
			{ R.drawable.flag154, R.string.name154, R.string.city154, 710, 510, 0, 4 },
			{ R.drawable.flag155, R.string.name155, R.string.city155, 49035, 540, 2, 6 },
			{ R.drawable.flag156, R.string.name156, R.string.city156, 20273, 205, 2, 6 },
			{ R.drawable.flag157, R.string.name157, R.string.city157, 28896, 54, 3, 1 },
			{ R.drawable.flag158, R.string.name158, R.string.city158, 637657, 930, 4, 1 },
			{ R.drawable.flag159, R.string.name159, R.string.city159, 1221037, 5000, 5, 5 },
			{ R.drawable.flag160, R.string.name160, R.string.city160, 505992, 4600, 2, 6 },
			{ R.drawable.flag161, R.string.name161, R.string.city161, 65610, 2050, 0, 6 },
			{ R.drawable.flag162, R.string.name162, R.string.city162, 2505813, 4300, 4, 5 },
			{ R.drawable.flag163, R.string.name163, R.string.city163, 163820, 52, 1, 1 },
			{ R.drawable.flag164, R.string.name164, R.string.city164, 17364, 120, 5, 6 },
			{ R.drawable.flag165, R.string.name165, R.string.city165, 450295, 930, 2, 2 },
			{ R.drawable.flag166, R.string.name166, R.string.city166, 41284, 780, 2, 2 },
			{ R.drawable.flag167, R.string.name167, R.string.city167, 185180, 2100, 4, 1 },
			{ R.drawable.flag168, R.string.name168, R.string.city168, 143100, 750, 0, 6 },
			{ R.drawable.flag169, R.string.name169, R.string.city169, 513120, 6700, 0, 0 },
			{ R.drawable.flag170, R.string.name170, R.string.city170, 25713, 210, 2, 3 },
			{ R.drawable.flag171, R.string.name171, R.string.city171, 14874, 110, 0, 5 },
			{ R.drawable.flag172, R.string.name172, R.string.city172, 56785, 600, 5, 1 },
			{ R.drawable.flag173, R.string.name173, R.string.city173, 748, 10, 3, 2 },
			{ R.drawable.flag174, R.string.name174, R.string.city174, 5128, 130, 1, 0 },
			{ R.drawable.flag175, R.string.name175, R.string.city175, 163610, 1050, 4, 4 },
			{ R.drawable.flag176, R.string.name176, R.string.city176, 783562, 7300, 2, 4 },
			{ R.drawable.flag177, R.string.name177, R.string.city177, 488100, 500, 0, 4 },
			{ R.drawable.flag178, R.string.name178, R.string.city178, 26, 1, 3, 1 },
			{ R.drawable.flag179, R.string.name179, R.string.city179, 241038, 3300, 5, 6 },
			{ R.drawable.flag180, R.string.name180, R.string.city180, 603500, 4600, 2, 0 },
			{ R.drawable.flag181, R.string.name181, R.string.city181, 83600, 800, 4, 0 },
			{ R.drawable.flag182, R.string.name182, R.string.city182, 242495, 6200, 2, 2 },
			{ R.drawable.flag183, R.string.name183, R.string.city183, 947303, 4400, 5, 0 },
			{ R.drawable.flag184, R.string.name184, R.string.city184, 9833517, 30900, 1, 1 },
			{ R.drawable.flag185, R.string.name185, R.string.city185, 176215, 340, 1, 3 },
			{ R.drawable.flag186, R.string.name186, R.string.city186, 447400, 2800, 0, 4 },
			{ R.drawable.flag187, R.string.name187, R.string.city187, 12189, 24, 3, 5 },
			{ R.drawable.flag188, R.string.name188, R.string.city188, 916445, 2900, 1, 1 },
			{ R.drawable.flag189, R.string.name189, R.string.city189, 331212, 8700, 0, 1 },
			{ R.drawable.flag190, R.string.name190, R.string.city190, 527968, 2400, 4, 0 },
			{ R.drawable.flag191, R.string.name191, R.string.city191, 752612, 1300, 5, 6 },
			{ R.drawable.flag192, R.string.name192, R.string.city192, 390757, 1260, 5, 5 },
	};

	static {
		// Row 0 stands apart from COUNTRIES: it uses city000 for both name and capital, and its
		// land, head, area and shape are all 0, so by value it falls in area 0 with shape 0.
		FLAGS[0] = new int[] { R.drawable.flag000, R.string.city000, R.string.city000, 0, 0, 0, 0 };
		// Copies references, not the inner arrays: FLAGS[1] and COUNTRIES[0] are the same int[],
		// so a write to one shows in the other. The 192 rows land in ids 1 to 192. This block must
		// stay below the COUNTRIES declaration, because static initializers run in source order
		// and COUNTRIES would still be null above it.
		System.arraycopy(COUNTRIES, 0, FLAGS, 1, COUNTRIES.length);
		// Area cycles through 0 to 5 as the id rises: offset 0 gives area 0, offset 5 gives 5 and
		// offset 6 wraps to 0. So ids 193 and 194 get areas 0 and 1. Over the 27 ids 193 to 219,
		// offsets 0 to 26 give areas 0, 1 and 2 five cards each, and areas 3, 4 and 5 four cards
		// each. Name and capital are both the skip string, land and head are 0, and shape is 6.
		for (int i = Define.SKIP_FLAG_START_NUMBER; i <= Define.SKIP_FLAG_END_NUMBER; i++) {
			FLAGS[i] = new int[] { R.drawable.flag_un, R.string.skip, R.string.skip, 0, 0,
					(i - Define.SKIP_FLAG_START_NUMBER) % 6, 6 };
		}
		// Reverse cards take areas by the same offset rule, counting from their own start, so id
		// 220 gets area 0 and id 221 gets area 1.
		for (int i = Define.REVERSE_FLAG_START_NUMBER; i <= Define.REVERSE_FLAG_END_NUMBER; i++) {
			// The image is the flag150 drawable, the same one that country card 150 shows.
			FLAGS[i] = new int[] { R.drawable.flag150, R.string.reverse, R.string.reverse, 0, 0,
					(i - Define.REVERSE_FLAG_START_NUMBER) % 6, 6 };
		}
		// Every olympic card gets area -1, which lies outside 0 to 5 and so equals no other card's
		// area, and shape 6 like the skip and reverse cards.
		for (int i = Define.OLYMPIC_FLAG_START_NUMBER; i <= Define.OLYMPIC_FLAG_END_NUMBER; i++) {
			FLAGS[i] = new int[] { R.drawable.flag_olympic, R.string.olympic, R.string.olympic, 0, 0,
					-1, 6 };
		}
	}

	/**
	 * The card id passed to the constructor, which is also the row's position in FLAGS.
	 */
	public int index;
	/**
	 * image, name and city hold Android resource ids from R, not text or pictures; they must be
	 * resolved through the app's resources.
	 */
	public int image;
	public int name;
	public int city;
	/**
	 * land and head are 0 for id 0 and for every special card. head counts units of 10,000, so the
	 * first country row's 2910 means 29,100,000.
	 */
	public int land;
	public int head;
	/**
	 * Ranges from 0 to 5 for id 0, the countries, and the skip and reverse cards; it is -1 for
	 * olympic cards.
	 */
	public int area;
	public int shape;
	/**
	 * Left at Java's default of 0 for ids below the skip range; the constructor sets it only for
	 * special cards.
	 */
	public int type;

	/**
	 * Takes a card id from 0 to FLAGS.length - 1; any other id makes FLAGS[i] throw
	 * ArrayIndexOutOfBoundsException. The fields are copies of primitives, so changing them leaves
	 * FLAGS untouched.
	 */
	public FlagData(int i) {
		int[] row = FLAGS[i];
		index = i;
		image = row[0];
		name = row[1];
		city = row[2];
		land = row[3];
		head = row[4];
		area = row[5];
		shape = row[6];
		// The ranges are tested from the highest start down, so an id gets the type of the highest
		// start it has reached. This needs the starts in increasing order: skip, then reverse,
		// then olympic. With starts 193, 220 and 247, id 230 fails >= 247 and passes >= 220, so
		// its type is 2. Id 100 fails all three tests and keeps type 0.
		if (i >= Define.OLYMPIC_FLAG_START_NUMBER) {
			type = 3;
		} else if (i >= Define.REVERSE_FLAG_START_NUMBER) {
			type = 2;
		} else if (i >= Define.SKIP_FLAG_START_NUMBER) {
			type = 1;
		}
	}
}
