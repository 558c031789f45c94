/*
 * Holds the static catalogue the downloader reads: parallel tables indexed [genre][audio] that
 * give a display string resource, a save file name and a download URL, plus image resource arrays.
 * The URLs are built once, when the class loads, by putting the address from getDomain in front of
 * each path. Only genre 0 has entries, 25 in each table; the other five rows are empty.
 */
package com.selnevo.mkb;

public class Lists {
	/**
	 * Must stay above audio_links: static fields initialise in textual order, so if this were
	 * placed below it, every link would start with "null".
	 */
	static String domain_name=getDomain(); //base address the audio links point to
	/*The function getDomain decodes the stored link*/
	
	//Declarations
	static int[] gList = {};
	/**
	 * Cells line up with audio_save_name and audio_links, so the same [genre][audio] pair names
	 * the same track in all three tables.
	 */
	static int[][] audio_display =   
		{{R.string.song1,R.string.song2,R.string.song3,R.string.song4,R.string.song5,
			R.string.song6,R.string.song7,R.string.song8,R.string.song9,R.string.song10,R.string.song11,
			R.string.song12,R.string.song13,R.string.song14,R.string.song15,R.string.song16,R.string.song17,
			R.string.song18,R.string.song19,R.string.song20,R.string.song21,R.string.song22,R.string.song23,
			R.string.song24,R.string.song25},
			{},
			{},
			{},
			{},
			{}};
	
	
	/**
	 * Names the file written under the app directory on external storage. The same name is reused
	 * to delete a partial download and to register the file as a tone, so two equal names in one
	 * genre would overwrite each other's file.
	 */
	static String[][] audio_save_name =   // file name for saving
		{{"AAJA_AAMIYE_TERI_AARTI_UTARA.mp3","AARTI.mp3","AAR_LAGDA_NA_PAAR_LAGDA.mp3","BAANH_FAD_LE_MAIYA_JI.mp3","BHAKTAN_JYOT_JAGANDA_JA.mp3",
			"IK_DAR_MAI_DA_VANDAN_WALA.mp3","JAGMAG_JYOT_JAGI.mp3","JAMMUDI_PAHADIYAN_TA_DERA.mp3","JUNGLE_KE_RAJA.mp3","MAAI_MERI_AA_GAYE.mp3",
			"MAAT_NU_LAAL_PYARE.mp3","MAA_BACHDHA_VINTI_KARE.mp3","MAA_NAAL_GALLAN_KARIYE.mp3","MAINU_AAKHO_JI_MAIYA_DA_FAKEER.mp3","MAINU_LAAKE_AAJ_AAJ_VI_LARA.mp3",
			"MAIYA_DE_NAVRATE_AA_GAYE.mp3","MAIYA_JI_ASI_NAUKAR_TERE.mp3","MAIYA_JI_MERA_JI_KARDA.mp3","MAIYA_TERI_MARJI.mp3","MAYYE_NI_MAYYE_TERI_JOT_JAGAWAN.mp3",
			"MERI_MATA_DIYA_CHUNNIYA_SATRANGIYAN.mp3","NE_MITTIYA_MANDIRA_DEYIA.mp3","OONCHA_BOL_NA_BOLIYE.mp3","SAR_PE_CHUNRI_BAANDH_KE_LAAL.mp3","UNCHEYAN_PAHADA_WALI_MAA.mp3"},
			{},
			{},
			{},
			{},
			{}};

	/**
	 * An index into one of the five empty rows throws ArrayIndexOutOfBoundsException, which
	 * getFile catches and reports as a save error.
	 */
	static String[][] audio_links =   //links
		{{domain_name+"/bhajan/Maata_Ki_Bhente/AAJA_AAMIYE_TERI_AARTI_UTARA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/AARTI.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/AAR_LAGDA_NA_PAAR_LAGDA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/BAANH_FAD_LE_MAIYA_JI.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/BHAKTAN_JYOT_JAGANDA_JA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/IK_DAR_MAI_DA_VANDAN_WALA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/JAGMAG_JYOT_JAGI.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/JAMMUDI_PAHADIYAN_TA_DERA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/JUNGLE_KE_RAJA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAAI_MERI_AA_GAYE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAAT_NU_LAAL_PYARE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAA_BACHDHA_VINTI_KARE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAA_NAAL_GALLAN_KARIYE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAINU_AAKHO_JI_MAIYA_DA_FAKEER.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAINU_LAAKE_AAJ_AAJ_VI_LARA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAIYA_DE_NAVRATE_AA_GAYE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAIYA_JI_ASI_NAUKAR_TERE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAIYA_JI_MERA_JI_KARDA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAIYA_TERI_MARJI.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MAYYE_NI_MAYYE_TERI_JOT_JAGAWAN.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/MERI_MATA_DIYA_CHUNNIYA_SATRANGIYAN.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/NE_MITTIYA_MANDIRA_DEYIA.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/OONCHA_BOL_NA_BOLIYE.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/SAR_PE_CHUNRI_BAANDH_KE_LAAL.mp3",
			domain_name+"/bhajan/Maata_Ki_Bhente/UNCHEYAN_PAHADA_WALI_MAA.mp3"
			},
			{},{},{},{},{}};

	static Integer[] genre_images = {R.drawable.genre1_75};          // images for genre icon
	static Integer[] audio_images_512 = {R.drawable.genre1};  // images for audio
	static Integer[] mThumbIds = {};               // images for genre icon
	static Integer[] images_full = {};               // images for audio

	/**
	 * Builds the base URL by moving each lowercase character of the stored string down one code
	 * point and copying any other character unchanged. For example, code 100 becomes 99, and 97
	 * becomes 96, a backquote, since the range check includes a.
	 */
	public static String getDomain()   //function to get real domain name
	{String get_link  = "boespxbmm";
	String domain = ".in";
	String final_name = "";
	for(int i=0;i<get_link.length();i++)
	{char name=get_link.charAt(i);
	int x=name;
	if((x>=97)&&(x<=122))
	x--; //122=z,97=a, shift lowercase letters back by one
	name=(char) x;
	final_name = final_name + name;
	}
	// The scheme and suffix are added only after the loop, so they are not shifted.
	final_name = "http://" + final_name;
	final_name = final_name + domain;
	return (final_name);
	}
	
	}
