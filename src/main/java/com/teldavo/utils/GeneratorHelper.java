/*
 * Turns an inflated view tree into CITControl records and files them into a ControlDetails for a
 * fragment. generateCITControl must be called first: it resets the shared maps, wraps the root
 * with createControl, and lets collectChildControls walk the children depth-first. Each
 * ICommonControlWork view is wrapped and indexed by id text and view id, and parent-to-child id
 * lists, radio groups, editable controls and theme-enabled controls are recorded. ViewGroups
 * without a control get synthetic NO_ID_# keys, which flattenControlIds later folds into their
 * nearest real ancestor. The result is merged into the fragment's existing screen details or
 * installed as them, and getAllSubViewIds reads that hierarchy back.
 */
package com.teldavo.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GeneratorHelper
{
	/**
	 * Numbers synthetic parent keys NO_ID_#1, NO_ID_#2 and so on; it is reset on each
	 * generateCITControl call.
	 */
	public int noIdCounter = 0;
	public ArrayList<CITControl> controlList;
	public LinkedHashMap<String, CITControl> editControls;
	public LinkedHashMap<String, CITControl> themeEnableControls;
	public LinkedHashMap<String, List<String>> allControlHierarchy;
	/**
	 * Raw maps: controlsByName is keyed by control id text and controlsById by the Android view
	 * id.
	 */
	public LinkedHashMap controlsByName;
	public LinkedHashMap controlsById;
	public CITCoreActivity activity;
	public CITCoreFragment fragment;
	public ControlDetails controlDetails;
	/**
	 * Starts as the caller's flag and stays true only while every control seen has an empty key to
	 * data source.
	 */
	public boolean withoutKeyToDataSource;
	public LinkedHashMap<String, LinkedHashMap<String, CITControl>> radioGroups;
	
	public GeneratorHelper(CITCoreActivity activity, CITCoreFragment fragment)
	{
		super();
		this.activity = activity;
		this.fragment = fragment;
	}
	
	/**
	 * Returns null for views that are not ICommonControlWork. A control the fragment already knows
	 * under the same id text is reused rather than recreated. Either way it is re-bound to this
	 * view and registered in the fragment and in this helper's maps, so those maps must already
	 * exist.
	 */
	public final CITControl createControl(View control,String listViewId)
	{
		CITControl citControl = null;
		if (control == null || !(control instanceof ICommonControlWork))
		{
			return null;
		}

		ICommonControlWork viewmthd = (ICommonControlWork) control;
		CITControl citcontrol = fragment.findControlByID(viewmthd.getCommonHbControlDetails().getControlIDText());
		if (citcontrol == null)
		{
			citControl = new CITControl(viewmthd.getCommonHbControlDetails().getControlType(),
					control.getId(), viewmthd.getCommonHbControlDetails().getControlIDText(), null, 
					viewmthd, viewmthd.getCommonHbControlDetails().getHbData(),viewmthd.getCommonHbControlDetails().getParentId());
			
			citControl.setListViewId(listViewId);
			citControl.setKeyToDataSource(viewmthd.getKeyToDataSource());
		} 
		else
		{
			citControl = citcontrol;
		}
		//This is map that contains all controls that contain theme methods i.e. backgroundcolor,textcolor,bordercolor
		if(viewmthd.isBackgroundColorThemeEnable() || viewmthd.isBorderColorThemeEnable() || viewmthd.isTextColorThemeEnable())
		{
			this.themeEnableControls.put(viewmthd.getCommonHbControlDetails().getControlIDText(), citControl);
		}
		citControl.setControlAsObject(control);
		fragment.updateControlWidget(viewmthd.getCommonHbControlDetails().getControlIDText(), citControl);
		
		controlsByName.put(viewmthd.getCommonHbControlDetails().getControlIDText(), citControl);
		controlsById.put(control.getId(), citControl);
		
		//all List Of Controls List
		controlList.add(citControl);

		// Editable controls also go straight into the fragment's current edit map, not only into
		// editControls.
		if (fragment.getScreenControlDetails() != null && fragment.getScreenControlDetails().getMapControlEdit() != null)
		{
			if (citControl.getControlAsObject() instanceof CITFocusListner)
			{
				fragment.getScreenControlDetails().getMapControlEdit().put(citControl.getStrIdText(), citControl);
			}
		}

		// Example: with the flag true, a first control with key "" keeps it true, a second with
		// key "name" sets it false, and later controls cannot turn it back.
		if(withoutKeyToDataSource)
		{
			withoutKeyToDataSource = CITActivity.isEmpty(viewmthd.getKeyToDataSource());
		}

		return citControl;
	}
	
	/**
	 * Visits direct children in order, recursing into each ViewGroup before moving on. allChildIDS
	 * is a single list stored under parentid and appended to after each put, so the map entry ends
	 * up holding every recorded child. Non-group views without a control are skipped entirely.
	 */
	public final void collectChildControls (ViewGroup cntl,String parentid,String listViewId){
		int num = cntl.getChildCount();
		ArrayList<String> allChildIDS= new ArrayList<String>();
		if (num > 0) 
		{
			for (int i = 0; i < num; i++) 
			{
				CITControl citControl = null;
				View control = cntl.getChildAt(i);
				// if Null continue
				if (control == null)
				{
					continue;
				}

				//check if control is View group then do this recusivelu for child group
				if(control instanceof ViewGroup)
				{
					citControl = createControl(control,listViewId);
					String parnetIDForChild = (citControl!=null)?citControl.getStrIdText() : null;
					// A ViewGroup with no control still needs a key for its children; after two
					// synthetic ids have been issued, the next such group becomes NO_ID_#3.
					if(parnetIDForChild == null) parnetIDForChild="NO_ID_#"+ (++noIdCounter);
					allChildIDS.add(parnetIDForChild);
					allControlHierarchy.put(parentid, allChildIDS);
					collectChildControls((ViewGroup) control,parnetIDForChild,listViewId);
				}
				else
				{
					citControl = createControl(control, listViewId);
					if (citControl != null)
					{
						allChildIDS.add(citControl.getStrIdText());
						allControlHierarchy.put(parentid, allChildIDS);
						// Radio buttons (type 118) are grouped by group name and never go into
						// editControls; other controls that are focus listeners do.
						switch(citControl.getIntControlTypeId())
						{
							// radio button
							case 118:
								HBRadioButton radioButton = (HBRadioButton) citControl.getControlAsObject();
								if(radioButton != null)
								{
									if(radioGroups.containsKey(radioButton.getHbGroupName()))
									{
										LinkedHashMap<String, CITControl> gData = radioGroups.get(radioButton.getHbGroupName());
										gData.put(citControl.getStrIdText(), citControl);
										radioGroups.put(radioButton.getHbGroupName(), gData);
									}
									else
									{
										LinkedHashMap<String, CITControl> gData = new LinkedHashMap<>();
										gData.put(citControl.getStrIdText(), citControl);
										radioGroups.put(radioButton.getHbGroupName(), gData);
									}
								}
								break;
		                 
		                  default:
		                	  if (citControl.getControlAsObject() instanceof CITFocusListner)
		      				  {
		                		  editControls.put(citControl.getStrIdText(), citControl); 
		      				  }
		                	  break;
						}
					}
				}
			}
		}
	}

	/**
	 * Copies ids from toflat into flat in order, replacing each synthetic NO_ID_# entry with its
	 * own children, recursively. Example: A -> [NO_ID_#2, B] and NO_ID_#2 -> [C, D] gives A -> [C,
	 * D, B]. A synthetic id with no entry contributes nothing.
	 */
	public final void flattenControlIds(LinkedHashMap<String, List<String>> lrun,List<String> toflat,List<String> flat){
		if(toflat!=null && toflat.size()>0){
			for(String next : toflat){
				if(next.startsWith("NO_ID_#")){
					if(lrun.containsKey(next)){
						flattenControlIds(lrun,lrun.get(next),flat);
					}
				}
				else {
					flat.add(next);
				}
			}
		}
	}



	/**
	 * Same as the four-argument form, with no list view id.
	 */
	public ControlDetails generateCITControl(String layoutid,
			ViewGroup group, boolean withoutKeyToDataSource)
	{		
		return generateCITControl(layoutid, group, withoutKeyToDataSource, null);
	}
	
	public ControlDetails generateCITControl(String layoutid,
			ViewGroup group, boolean withoutKeyToDataSource,String listViewId)
	{	
		// Without a group, an empty layout id yields an empty ControlDetails and leaves the
		// fragment untouched; otherwise the layout is looked up by name and inflated with no
		// parent.
		if(group == null)
		{
			if(TextUtils.isEmpty(layoutid))
			{
	   			return new ControlDetails(activity, fragment);
			}
			else
			{
				int layoutId = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), layoutid);
				group = (ViewGroup) LayoutInflater.from(activity.getContextCIT()).inflate(layoutId, null);
			}		
		}
		
		// All maps are recreated and the key check restarts on each call, so they describe only
		// this tree until merged below.
		editControls = new LinkedHashMap<String, CITControl>();		
		controlList = new ArrayList<CITControl>();
		controlsByName = new LinkedHashMap();
		controlsById = new LinkedHashMap();
		allControlHierarchy = new LinkedHashMap<String, List<String>>();
		radioGroups = new LinkedHashMap<>();
		themeEnableControls = new LinkedHashMap<String, CITControl>();
		controlDetails = new ControlDetails(activity, fragment);
		this.withoutKeyToDataSource = withoutKeyToDataSource;

		CITControl rootCITControl = createControl(group,listViewId);
		// Reset after the root's createControl, so a root without a control gets NO_ID_#1 and
		// nested groups count from #2.
		noIdCounter = 0;
		collectChildControls(group, rootCITControl == null ? "NO_ID_#" + (++noIdCounter) : rootCITControl.getStrIdText(), listViewId);
		//now recreate the control hierachy replacing the new IDS.

		LinkedHashMap<String, List<String>> allControlHierarchyTemp = new LinkedHashMap<String, List<String>>();
		for(String key :	this.allControlHierarchy.keySet())
		{
			List<String> allIdForParent = this.allControlHierarchy.get(key);
			List<String> replaced= new ArrayList<String>();
			flattenControlIds(this.allControlHierarchy,allIdForParent,replaced);

			// Every list is flattened, but entries under synthetic keys are dropped, so only real
			// control ids remain as parents.
			if(!key.startsWith("NO_ID_#"))
			{
				allControlHierarchyTemp.put(key, replaced);
			}
		}
	
		this.allControlHierarchy.clear();
		this.allControlHierarchy.putAll(allControlHierarchyTemp);
		controlDetails.setMapControlDetails(controlsByName);
		controlDetails.setMapControlDetailsID(controlsById);
		controlDetails.setMapControlEdit(this.editControls);
		controlDetails.setListCITControls(controlList);
		controlDetails.setWithoutKeyToDataSource(this.withoutKeyToDataSource);
		controlDetails.setAllControlHierarchy(allControlHierarchy);
		controlDetails.setMapThemeEnableControls(this.themeEnableControls);
		// If the fragment already has details, this tree's maps are merged in and its control list
		// is rebuilt from all values of the merged control map; otherwise the new details become
		// the fragment's.
		if(fragment.getScreenControlDetails()!= null)
		{
			ControlDetails previous = fragment.getScreenControlDetails();
			previous.addMapControlDetails(controlsByName);
			previous.addMapControlDetailsID(controlsById);
			previous.getMapControlEdit().putAll(this.editControls);
			ArrayList<CITControl> listAlreadyPresent = new ArrayList<>(previous.getMapControl().values());
			previous.getListCITControls().clear();
			previous.getListCITControls().addAll(listAlreadyPresent);
			previous.getAllControlHierarchy().putAll(allControlHierarchy);

			if(previous.getMapThemeEnableControls() != null)
			{
				previous.getMapThemeEnableControls().putAll(this.themeEnableControls);
			}
		}
		else
		{
			fragment.setScreenControlDetails(controlDetails);
		}
		
		try {
			if(this.radioGroups != null)
			{
				// Each radio control receives the map of its whole group, and all members share
				// the same map instance.
				for(String groupName:radioGroups.keySet())
				{
					LinkedHashMap<String, CITControl> data = radioGroups.get(groupName);
					if(data != null)
					{
						for(String key:data.keySet())
						{
							CITControl controlData = data.get(key);
							if(controlData != null)
							{
								controlData.setMapGroupData(data);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reads the caller's argument, not the field that createControl narrowed. When it is true,
		// each control gets initCoreSetup, iterating over a copy of controlList.
		if(withoutKeyToDataSource)
		{			
			if(controlList != null && controlList.size() > 0)
			{
				ArrayList<CITControl> list = new ArrayList<>(controlList);

				for (CITControl citControl : list)
				{
					if(citControl != null)
					{
						if (citControl.getControlAsObject() instanceof ICommonControlWork)
						{
							((ICommonControlWork)citControl.getControlAsObject()).initCoreSetup(activity,fragment);
						}						
					}
				}								
			}		
		}
		return controlDetails;
	}

	/**
	 * Returns the stored list of direct, flattened child ids, or a new empty list when the parent
	 * is unknown or the fragment has no details.
	 */
	public List<String> getAllSubViewIds(String parentControlId) {
		if (fragment.getScreenControlDetails() != null && fragment.getScreenControlDetails().getAllControlHierarchy() != null){
			if(fragment.getScreenControlDetails().getAllControlHierarchy().containsKey(parentControlId)){
				return (List<String>) fragment.getScreenControlDetails().getAllControlHierarchy().get(parentControlId);
			}
		}
		return new ArrayList<>();
	}
}
