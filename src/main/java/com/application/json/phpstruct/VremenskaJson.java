package com.application.json.phpstruct;

import java.util.ArrayList;
import com.application.search.JsonSearch;

/**
 * One match of the time lists (gettimelist). It has every field of a search result plus
 * the sport and flag images and the 1, X and 2 odds in json_def_igre.
 */
public class VremenskaJson extends JsonSearch {
	/**
	 * ImageLoader clears the view instead of downloading when imgsport or imgzemlja is null, empty
	 * or "null".
	 */
	private String imgsport;
	private String imgzemlja;
	/**
	 * The order is positional, as in LigaMeceviJson: 1, X and 2. A missing odd keeps its slot with
	 * kvota "null".
	 */
	private ArrayList<Igre> json_def_igre;

	public String getImgsport() {
		return imgsport;
	}

	public void setImgsport(String imgsport) {
		this.imgsport = imgsport;
	}

	public String getImgzemlja() {
		return imgzemlja;
	}

	public void setImgzemlja(String imgzemlja) {
		this.imgzemlja = imgzemlja;
	}

	public ArrayList<Igre> getJson_def_igre() {
		return json_def_igre;
	}

	public void setJson_def_igre(ArrayList<Igre> json_def_igre) {
		this.json_def_igre = json_def_igre;
	}
}
