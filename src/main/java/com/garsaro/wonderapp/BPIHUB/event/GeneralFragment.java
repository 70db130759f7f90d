/*
 * Builds a column of up to four information rows, each an icon plus text: practical information,
 * event dates, prices and other information. The texts come from the "informations" localisable
 * cursor, and the dates come from WonderTimeManager. If reading the cursor fails, a built-in
 * French practical-information text takes the place of the first row. Empty rows are left out and
 * the rest keep their fixed order.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;

public class GeneralFragment extends WonderFragment {

    /**
     * Icons by row index are 0 practical information, 1 dates, 2 prices and 3 other; this order
     * must match the item array built in onCreateView.
     */
    private static final int[] IMAGE = {R.drawable.description, R.drawable.date
            , R.drawable.price, R.drawable.more};

    private ViewGroup mContainerView;
    private TextView textLieu;
    private TextView textNom;

    public GeneralFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The returned layout must contain R.id.liste, the container the rows are added to.
        View view = WonderView.fragmentListTitled(inflater, container);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                return null;
            }
        };


        // The three columns are read from whatever row the cursor is already on; no move is made
        // here.
        Cursor infos = WonderApp.getLocalisable("informations");
        String information = "";
        String prices = "";
        String other = "";

        // Any exception while reading falls back for information only. Reads run in the order
        // information, prices, other, so if prices fails, information is replaced by the fallback
        // while prices and other stay empty and their rows are dropped.
        try {
            information = infos.getString(infos.getColumnIndex("informations"));
            prices = infos.getString(infos.getColumnIndex("prices"));
            other = infos.getString(infos.getColumnIndex("other_informations"));
        } catch (Exception e) {
            information = "INFORMATIONS PRATIQUES \n" +
                    "\n" +
                    "ARRIVEES ET TRANSFERTS\n" +
                    "Retrouvez sur votre appli le 6 janvier prochain  les contacts des accompagnateurs présents aux gares et aéroports.\n" +
                    "\n" +
                    "DERNIERES CONSIGNES AVANT VOTRE DEPART :\n" +
                    "\n" +
                    "Quelques dernières informations pour mieux préparer votre départ : \n" +
                    "\n" +
                    "- N’oubliez pas de vous munir de votre Carte d’Identité ou Passeport ainsi que votre billet de transport (papier ou électronique)\n" +
                    "- Anticipez le temps de trajet pour vous rendre à l’aéroport (au moins 1h15 avant le décollage) ou la gare (au moins 30 minutes avant le départ) afin d’éviter tout risque de retard (embouteillage, intempéries, perturbations dans les transports en commun,…)\n" +
                    "- Une étiquette bagage nominative pré-rempli vous sera remis à votre arrivée (Gares, Aéroports, parking Suresnes et au siège). Il est impératif de l’attacher à votre bagage pour des questions de logistique.\n" +
                    "\n" +
                    "CLIMAT ET TENUES VESTIMENTAIRES :\n" +
                    "L’hiver à Paris…\n" +
                    "Un temps doux et pluvieux ou froid et sec ? S’il y a bien une chose d’incertaine à cette période c’est la météo !\n" +
                    "Prévoyez donc en général dans votre valise : \n" +
                    "- En journée : des tenues de villes chaudes et décontractées\n" +
                    "- En soirée : une tenue smart et décontractée pour votre 1ère soirée et une tenue Casual Chic pour votre soirée de gala. \n" +
                    "- Pour votre Team Building : prenez une tenue de sport avec des baskets\n" +
                    "\n" +
                    "Conseil utile pour les femmes : il est fortement recommandé d’avoir des chaussures plates lors de l'activité surprise du Mercredi 7 Janvier... Et conseil à tous, habillez vous chaudement. \n" +
                    "\n" +
                    "VOTRE HOTEL \n" +
                    "\n" +
                    "Hotel Trianon Palace Versailles \n" +
                    "1 Boulevard de la Reine \n" +
                    "78000 Versailles \n" +
                    "France\n" +
                    "Tél : 01 30 84 50 00 (réception)\n" +
                    "\n" +
                    "Installations de l’hôtel : \n" +
                    "- Petit Déjeuner :\n" +
                    "- Jeudi 08 Janvier : de 07h à 09h dans la salle Véranda + Restaurant Gordon Ramsay \n" +
                    "- Vendredi 09 Janvier : de 07h à 09h dans la salle Clémenceau\n" +
                    "\n" +
                    "Wifi : haut débit gratuit dans tous les espaces – Un code spécifique EVENT sera fourni lors du check-in \n" +
                    "\n" +
                    "Parking en sous terrain de 150 places – Tarif de 20€ pour 24h";

        }
        // Closed on both paths, after the values have been copied into strings.
        infos.close();


        // Index i here pairs with IMAGE[i], so reordering one means reordering the other.
        String[] item = {information, WonderTimeManager._WAllDate(), prices, other};

        mContainerView = (ViewGroup) view.findViewById(R.id.liste);


        // Walking backwards and inserting each kept row at index 0 rebuilds the array order on
        // screen. With all four present, row 3 goes in first, then 2 ahead of it, then 1, then 0,
        // giving 0,1,2,3; skipped rows leave no gap.
        for (int i = item.length - 1; i >= 0; i--) {


            // Inflated against the container for its layout parameters but not attached, so a row
            // is only added if it passes the check below.
            ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_data, mContainerView, false);

            TextView textView = (TextView) newView.findViewById(R.id.item_text);
            textView.setText(item[i]);

            ImageView imageView = (ImageView) newView.findViewById(R.id.item_icon);
            imageView.setImageResource(IMAGE[i]);

            // A null or empty text drops the row; for example, an empty prices column means no
            // price row at all.
            if (item[i] != null && item[i].length() > 0)
                mContainerView.addView(newView, 0);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
