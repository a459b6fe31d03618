package com.fendenex.express_mon_projet.wdgen;

import com.fendenex.express_mon_projet.R;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ws.WDWSManager;

public class GWDPEXPRESS_Mon_Projet extends WDProjet {
	public static GWDPEXPRESS_Mon_Projet ms_Project=new GWDPEXPRESS_Mon_Projet() ;

	public GWDFEXPRESS_FEN_Principal mWD_EXPRESS_FEN_Principal=new GWDFEXPRESS_FEN_Principal() ;

	static {
		ms_Project.setLangueProjet(new int[]{1},new int[]{0},1,false) ;
		ms_Project.setNomCollectionProcedure(new String[]{}) ;
		ms_Project.setPaletteCouleurGabarit(new int[]{}) ;
	}

	public GWDPEXPRESS_Mon_Projet() {
		ajouterFenetre("EXPRESS_FEN_Principal",mWD_EXPRESS_FEN_Principal) ;
		WDWSManager.declarerWebService( "IMyServiceservice", "http://localhost:8080/wsdl/IMyService") ;
	}

	public GWDFEXPRESS_FEN_Principal getEXPRESS_FEN_Principal() {
		mWD_EXPRESS_FEN_Principal.verifierOuverte();
		return mWD_EXPRESS_FEN_Principal;
	}

	@Override
	public String getVersionApplication() {
		return "0.0.6.0";
	}

	@Override
	public String getNomSociete() {
		return "";
	}

	@Override
	public String getNomAPK() {
	    return "EXPRESS_Mon_Projet";
	}


	@Override
	public int getIdNomApplication() {
	    return R.string.app_name ;
	}

	@Override
	protected void declarerRessources() {
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_TABLE_COLPICT.PNG", R.drawable.wm_rupture, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_ROLLOVER.PNG", R.drawable.wm_pulltorefresh_anim_4, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.wm_pulltorefresh_anim, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_CBOX_TABLE.PNG", R.drawable.wm_popup_arrow_up, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BTN_STD.PNG?E5_3NP_10_10_10_10", R.drawable.tooltip_frame_dark, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK_PICT.PNG?E2_", R.drawable.notification_icon_background, "") ;
		super.ajouterFichierAssocie( "C:\\MES PROJETS MOBILE\\EXPRESS_MON_PROJET\\GABARITS\\WM\\210 MATERIAL DESIGN BLUE GREY\\MATERIAL DESIGN BLUE GREY_BREAK.PNG", R.drawable.notification_bg_normal_pressed, "") ;
		super.ajouterFichierAssocie( "http://schemas.xmlsoap.org/soap/encoding/", com.fendenex.express_mon_projet.R.xml.ws1468839264, "") ;
		super.ajouterFichierAssocie( "http://localhost:8080/wsdl/IMyService", com.fendenex.express_mon_projet.R.raw.ws1468839266, "") ;
		
	}

	@Override
	public boolean isModeAnsi() {
	    return false ;
	}

	@Override
	public boolean isUniteAffichageLogique() {
	    return false ;
	}


	/**
	 * Méthode appelée au lancement du projet pour l'initialiser.
	 * @param pArgument Arguments de lancement du projet.
	 */
	static void GWDPEXPRESS_Mon_Projet_InitProjet(String[] pArgument) {
		ms_Project.initialiserProjet("EXPRESS_Mon_Projet","Application Android",pArgument);
	}
	/**
	 * Méthode appelée à la fin du projet ; libère l'instance du projet.
	 */
	protected static void GWDPEXPRESS_Mon_Projet_TermineProjet() {
		ms_Project=null;
	}
	public static class WDLanceur extends WDAbstractLanceur {
		@Override
		public void init() {
		    GWDPEXPRESS_Mon_Projet.GWDPEXPRESS_Mon_Projet_InitProjet(null);
		}
	    @Override
	    public void run() {
	        ms_Project.lancerProjet();
	    }
	}

	public boolean isAffectationTableauParCopie() {
	    return true ;
	}


	@Override
	public String getPackageRacine() {
	    return "com.fendenex.express_mon_projet" ;
	}
	@Override
	public int getIdIconeApplication() {
	    return R.drawable.i_c_o_n_e________0 ;
	}
	
	@Override
	public boolean isAssistanceAutoHFActive() {
	    return true ;
	}
	
	@Override
	public String getAdresseEmail() {
		return "" ;
	}
	
	@Override
	public boolean isIgnoreErreurCertificatHTTPS() {
		return false ;
	}
	
	@Override
	public String getFichierWDM() {
		return null;
	}
	
	@Override
	public int getInfoPlateforme(EWDInfoPlateforme pIndic) {
	   switch(pIndic)
	      {
	         case LARGEUR_ECRAN:
	            return 320  ;        
	         case HAUTEUR_ECRAN:
	            return 480  ;        
	         case DPI_ECRAN:
	            return 160  ;        
	         case HAUTEUR_BARRE_TITRE:
	         	return 25;
	         case HAUTEUR_BARRE_SYSTEME:
	         	return 25;
	         case HAUTEUR_BARRE_BAS:
	         	return 0;
	         case HAUTEUR_ACTION_BAR:
	         	return 48;
	      }
	
	   return 0 ;
	}
	
	@Override
	public boolean isActiveThemeMaterialDesign() {
	    return true ;
	}
	
	
}
