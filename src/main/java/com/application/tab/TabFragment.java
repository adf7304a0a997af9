/*
 * One pager tab that shows the countries of a sport as groups of an ExpandableListView and, on
 * opening a country, its leagues. onCreateView creates empty lists, hands them to an
 * ExpandableListAdapter and posts an AsyncTaskParseCountry that downloads the countries as JSON in
 * the background; clicking a closed group starts an AsyncTaskParseLeague for that sport and
 * country. Both tasks fill the fragment's shared lists on the UI thread, replace the adapter and
 * refresh it, and both leave for the update screen when the server sends a row with errorcode 200.
 * Help overlays are shown after a one-second delay.
 */
package com.application.tab;

import com.application.Ogranicenje;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.application.help.Help;
import com.application.json.adapter.ExpandableListAdapter;
import com.application.json.phpstruct.JsonVersion;
import com.application.json.phpstruct.LigaJson;
import com.application.json.phpstruct.LigaMeceviJson;
import com.application.json.phpstruct.SportJson;
import com.application.json.phpstruct.ZemljaJson;
import com.application.mainmenu.MainMenu;
import com.application.mojtiket.MojTiket;
import com.valvovel.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TabFragment extends Fragment {

	/**
	 * Replaced with a new adapter over the same lists after each country or league fetch.
	 */
	public ExpandableListAdapter listAdapter;

	/**
	 * Static, so shared by all tabs; inside AsyncTaskParseLeague the task's own zemlja_id field
	 * hides it.
	 */
	public static String zemlja_id = "";
	private ExpandableListView expListView;
	/**
	 * League lists keyed by country id (idz), filled one country at a time as groups are opened; a
	 * repeated fetch overwrites the key.
	 */
	private HashMap<String, ArrayList<LigaJson>> listDataLige;

	private ArrayList<LigaMeceviJson> listDataMecevi;

	private ArrayList<ZemljaJson> listaZemalja;

	public static int myPos = 0;
	/**
	 * -1 until a group has been opened; afterwards it holds the last expanded group so the next
	 * expansion can collapse it.
	 */
	private int lastExpandedGroupPosition = -1;

	private SportJson sport;

	private ArrayList<SportJson> arrayListSport;

	private int index;

	// The system re-creates the fragment (rotation, process restore) through this constructor;
	// the sport then comes back from the arguments the other constructors set.
	public TabFragment() {
	}

	/**
	 * Puts the sport in the arguments Bundle so a fragment re-created through the no-argument
	 * constructor gets it back in onCreateView.
	 */
	public TabFragment(SportJson sport) {
		this.sport = sport;
		setArguments(new Bundle());
		getArguments().putSerializable("sport", sport);
	}

	public TabFragment(SportJson sport, ArrayList<SportJson> arrayListSport,
			int index) {
		this.sport = sport;
		this.arrayListSport = arrayListSport;
		this.index = index;
		setArguments(new Bundle());
		getArguments().putSerializable("sport", sport);
	}

	public TabFragment(ArrayList<SportJson> arrayListSport, int index) {
		this.arrayListSport = arrayListSport;
		this.index = index;
	}

	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();

		// listAdapter is this tab's own, set in onCreateView before the first resume.
		listAdapter.notifyDataSetChanged();// refresh when requested info
		listAdapter.refresh();

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view to container itself.
		View rootView = inflater.inflate(R.layout.tab_fragment, container,
				false);
		if (getArguments() != null)
			sport = (SportJson) getArguments().getSerializable("sport");

		expListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
		// Fresh lists on every view creation; the adapter keeps these same references, so the
		// tasks' later addAll and put calls show up after notifyDataSetChanged.
		listaZemalja = new ArrayList<ZemljaJson>();
		listDataLige = new HashMap<String, ArrayList<LigaJson>>();
		listDataMecevi = new ArrayList<LigaMeceviJson>();

		// The int argument is 0 here and the clicked group position when the league task rebuilds
		// the adapter.
		listAdapter = new ExpandableListAdapter(getActivity(), sport,
				listaZemalja, listDataLige, listDataMecevi, 0, expListView);

		expListView.setAdapter(listAdapter);
		// load the countries once the list is laid out
		expListView.post(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				// Anything thrown while starting the task, such as from a null sport, is dropped
				// and the list stays empty.
				try {
					new AsyncTaskParseCountry(expListView).execute(sport
							.getIds());
				} catch (Exception e) {
				}
			}
		});

		// check if not enable animation from saved settings
		String anim = MainMenu.save.getAnim();
		if (anim.isEmpty()) {
			MainMenu.helpKladjenjeState = true;
		}

		// Listview Group click listener
		expListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Leagues are fetched only when the tapped group is closed; returning
						// false still lets the list expand or collapse it by itself.
						if (!expListView.isGroupExpanded(groupPosition)) {
							ZemljaJson zj = listaZemalja.get(groupPosition);

							new AsyncTaskParseLeague(groupPosition).execute(
									sport.getIds(), zj.getIdz());
						}

						return false;
					}
				});

		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {

						// Collapses the group opened before, so opening a country closes the
						// previous one; on the first expansion the stored value is -1.
						if (groupPosition != lastExpandedGroupPosition) {
							expListView
									.collapseGroup(lastExpandedGroupPosition);
						}

						lastExpandedGroupPosition = groupPosition;

						// One second after expansion, if a Help overlay is showing, it is replaced
						// by the group-level help; the inner post runs it on the list's UI queue.
						final android.os.Handler handler = new android.os.Handler();
						final Runnable refresh = new Runnable() {

							@Override
							public void run() {
								expListView.post(new Runnable() {

									@SuppressLint("NewApi")
									@Override
									public void run() {
										Boolean state = Help.isShown();
										if (state) {
											Help.quit();
											Help.kladjenjeListGroup(getActivity());
										}
									}
								});
							}
						};
						handler.postDelayed(refresh, 1000);

					}
				});

		expListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					public void onGroupCollapse(int groupPosition) {
					}
				});

		// Listview on child click listener
		expListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Returning false leaves child clicks unconsumed, so the list's default
						// handling applies.
						return false;
					}
				});
		return rootView;

	}

	@SuppressLint("NewApi")
	public class AsyncTaskParseLeague extends
			AsyncTask<String, Void, Boolean> {

		/**
		 * With Ogranicenje.URL as base and ids 1 and 5, the request becomes base +
		 * ?a=getleagues&ids=1&idz=5.
		 */
		private final String URL_ACTION = "?a=getleagues";
		private final String URL_ARG_1 = "&ids=";
		private final String URL_ARG_2 = "&idz=";

		private ProgressDialog progressDialog;

		/**
		 * New for each run in onPreExecute; onPostExecute reads it both to store the leagues and
		 * to decide on the empty-list message.
		 */
		private ArrayList<LigaJson> listaLiga;

		private String sport_id;
		private String zemlja_id;

		private int groupPosition;
		/**
		 * Set only when a row carries errorcode 200; otherwise it stays null, and onPostExecute
		 * catches the exception from reading it and keeps err empty.
		 */
		private JsonVersion jsonVersion;

		public AsyncTaskParseLeague(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "",
					getResources().getString(R.string.refresh));

			listaLiga = new ArrayList<LigaJson>();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// Expects two arguments, sport id then country id, as the group click listener passes
			// them.
			sport_id = arg0[0];
			zemlja_id = arg0[1];
			try {
				String URL = Ogranicenje.URL
						+ URL_ACTION + URL_ARG_1
						+ sport_id + URL_ARG_2 + zemlja_id;

				HttpGet httpget = new HttpGet(URL);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpget);

				int status = response.getStatusLine().getStatusCode();

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						// A row without errorcode throws here and keeps err empty, so it is parsed
						// as a league; a row with 200 becomes the version notice instead.
						String err = "";
						try {
							err = object
									.getString("errorcode");
						} catch (Exception e) {
						}
						if (err.equals("200")) {
							jsonVersion = new JsonVersion();
							jsonVersion
									.setErrorcode(object
											.getString("errorcode"));
							jsonVersion
									.setError(object
											.getString("error"));
						} else {
							// A row missing any of these five fields throws JSONException, which
							// ends the task with false and keeps the leagues already added.
							LigaJson ligaJson = new LigaJson();
							ligaJson.setId_takmicenja(object
									.getString("id_takmicenja"));
							ligaJson.setNaziv_takmicenja(object
									.getString("naziv_takmicenja"));
							ligaJson.setId_zemlje(object.getString("id_zemlje"));
							ligaJson.setBr_meceva(object.getString("br_meceva"));
							ligaJson.setImgurl(object.getString("imgurl"));
							listaLiga.add(ligaJson);
						}
					}
					// True for any 200 response that parses, even an empty array; any other status
					// falls through to false.
					return true;
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A fragment left before the fetch ended (rotation, closed screen) has no activity
			// left to show the result in.
			if (!isAdded())
				return;
			// Dismissed on every path past the isAdded check, success or failure.
			progressDialog.dismiss();
			if (result) {
				String err = "";
				try {
					err = jsonVersion.getErrorcode();
				} catch (Exception e) {
				}
				// The notice row closes the hosting activity and opens the update screen with the
				// server's error text.
				if (err.equals("200")) {
					getActivity().finish();
					Intent open = new Intent("com.application.update.Update");
					open.putExtra("error", jsonVersion.getError());
					startActivity(open);
				} else {
					listDataLige.put(zemlja_id, listaLiga);

					// Saves the first visible position and its child's pixel offset, 0 when no
					// child is laid out, so setSelectionFromTop can restore them after the adapter
					// is replaced.
					int index = expListView.getFirstVisiblePosition();
					View v = expListView.getChildAt(0);
					int top = (v == null) ? 0 : v.getTop();

					
					try {
						listAdapter = new ExpandableListAdapter(getActivity(),
								sport, listaZemalja, listDataLige,
								listDataMecevi, groupPosition, expListView);
						expListView.setAdapter(listAdapter);

					} catch (Exception e) {
					}

					// Toggles the clicked group on the new adapter: collapses it if it shows as
					// open, else opens it, which fires the expand listener.
					if (expListView.isGroupExpanded(groupPosition)) {
						expListView.collapseGroup(groupPosition);
					} else {
						expListView.expandGroup(groupPosition);
					}
					
					// keep the previous scroll position after the adapter reset
					expListView.setSelectionFromTop(index, top);

					// The opened group scrolls to the top of the list in 300 ms.
					expListView.smoothScrollToPositionFromTop(groupPosition,
							0, 300);

				}
			}

			// Runs on failure too, when listAdapter is still the adapter from before the click.
			listAdapter.notifyDataSetChanged();

			// The message shows on failure, on an empty answer and when the only row was the
			// notice.
			if (listaLiga.isEmpty()) {
				MojTiket.msg(getString(R.string.json_err));
			}

		}
	}

	@SuppressLint("NewApi")
	public class AsyncTaskParseCountry extends
			AsyncTask<String, Void, Boolean> {

		private final String URL_ACTION = "?a=getcountries";
		private final String URL_ARG_1 = "&ids=";
		/**
		 * Built once per task; doInBackground appends the sport id, e.g. base +
		 * ?a=getcountries&ids=3.
		 */
		private final String URL = Ogranicenje.URL + URL_ACTION + URL_ARG_1;

		private ProgressDialog progressDialog;
		private JsonVersion jsonVersion;

		private String sport_id;

		private ExpandableListView parent;

		// countries read in the background, handed to listaZemalja in onPostExecute
		private ArrayList<ZemljaJson> zemlje = new ArrayList<ZemljaJson>();

		public AsyncTaskParseCountry(ExpandableListView parent) {
			this.parent = parent;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(getActivity(), "",
					getResources().getString(R.string.refresh));
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			sport_id = arg0[0];
			try {
				HttpGet httpget = new HttpGet(URL + sport_id);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpget);

				int status = response.getStatusLine().getStatusCode();

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						String err = "";
						try {
							err = object
									.getString("errorcode");
						} catch (Exception e) {
						}
						// Same split as in the league task: errorcode 200 is the version notice,
						// any row without errorcode is a country.
						if (err.equals("200")) {
							jsonVersion = new JsonVersion();
							jsonVersion
									.setErrorcode(object
											.getString("errorcode"));
							jsonVersion
									.setError(object
											.getString("error"));
						} else {
							ZemljaJson zemljaJson = new ZemljaJson();
							zemljaJson.setIdz(object.getString("idz"));
							zemljaJson.setZemlja(object.getString("zemlja"));
							zemljaJson.setBr_meceva(object
									.getString("br_meceva"));
							zemljaJson.setImgurl(object.getString("imgurl"));
							// Countries go to listaZemalja, the list the adapter already holds, on
							// the UI thread in onPostExecute. Running this twice would list each
							// country twice.
							zemlje.add(zemljaJson);
						}
					}
					return true;
				}

			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A fragment left before the fetch ended (rotation, closed screen) has no activity
			// left to show the result in.
			if (!isAdded())
				return;
			progressDialog.dismiss();
			// Added before result is checked, so countries read before a failure, or alongside a
			// notice, still go into the list.
			listaZemalja.addAll(zemlje);
			if (result) {
				String err = "";
				try {
					err = jsonVersion.getErrorcode();
				} catch (Exception e) {
				}
				if (err.equals("200")) {
					getActivity().finish();
					Intent open = new Intent("com.application.update.Update");
					open.putExtra("error", jsonVersion.getError());
					startActivity(open);
				} else {
					listAdapter.notifyDataSetChanged();

					try {
						listAdapter = new ExpandableListAdapter(getActivity(),
								sport, listaZemalja, listDataLige,
								listDataMecevi, 0, expListView);
						expListView.setAdapter(listAdapter);
					} catch (Exception e) {
					}
					
					// After one second the help overlay is shown once: the flag is cleared before
					// Help.kladjenje runs, so a failure there does not retry it.
					final android.os.Handler handler = new android.os.Handler();
					final Runnable refresh = new Runnable() {

						@Override
						public void run() {
							parent.post(new Runnable() {
								@SuppressLint("NewApi")
								@Override
								public void run() {
									// show the help overlay once if requested
									if (MainMenu.helpKladjenjeState) {
										MainMenu.helpKladjenjeState = false;
										try {
											Help.kladjenje(getActivity());
										} catch (Exception e) {
										}
									}
								}
							});
						}
					};
					handler.postDelayed(refresh, 1000);

				}
			}

			// Refreshes on every path, including failure and the notice.
			listAdapter.notifyDataSetChanged();

			// Checks the whole country list, so the message appears only when nothing is listed at
			// all.
			if (listaZemalja.isEmpty())
				MojTiket.msg(getString(R.string.json_err));
		}
	}

}
