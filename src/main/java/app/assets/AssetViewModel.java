/*
 * Holds one LiveData per asset kind for the UI to observe, each obtained from the shared
 * AssetRepository. Every load method asks the repository only while its field is still null, so
 * repeated calls on the same ViewModel reuse the first LiveData instead of starting new requests.
 */
package app.assets;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.Backgrounds;
import model.Logos;
import model.Shapes;
import model.TemplateData;

//This is a view model class for android architecture component
// That delivers the api response by the help of repository class
public class AssetViewModel extends ViewModel {

    /**
     * Returns null until loadBackgrounds has run, so call the load method before observing; the
     * other getters follow the same rule.
     */
    public LiveData<Backgrounds> getBackgrounds() {
        return backgrounds;
    }
    public LiveData<Logos> getLogos(){
        return logos;
    }
    public LiveData<Shapes> getShapes(){
        return shapes;
    }
    public LiveData<TemplateData>  getTemplates(){
        return templates;
    }
    public MutableLiveData<Backgrounds> backgrounds;
    public MutableLiveData<Shapes> shapes;
    public MutableLiveData<Logos> logos;
    public MutableLiveData<TemplateData> templates;

    /**
     * The null check allows one request per ViewModel. Once the field is set, even a result of
     * null is kept and never fetched again.
     */
    public void loadBackgrounds(Context context){
        if (backgrounds != null)
            return;
         backgrounds = AssetRepository.getInstance().loadBackgrounds(context);
    }
    public void loadLogos(Context context){
        if (logos != null)
            return;
          logos = AssetRepository.getInstance().loadLogos(context);
    }
    public void loadShapes(Context context){
        if (shapes != null)
            return;
         shapes = AssetRepository.getInstance().loadShapes(context);
    }
    public void loadTemplates(Context context){
        if (templates != null)
            return;
         templates = AssetRepository.getInstance().loadTemplates(context);
    }
}
