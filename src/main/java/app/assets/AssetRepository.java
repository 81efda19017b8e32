/*
 * Fetches four asset lists (backgrounds, shapes, templates, logos) through a Retrofit ConfigApi,
 * and each loader returns a new MutableLiveData at once that is filled later from the callback. A
 * successful response is posted and written to that asset's JSON file in FileCache. An
 * unsuccessful response or a failed call reads the same file back and posts it, or null if there
 * is no copy. An exception while setting up the call posts null. One lazily created instance
 * shares one ConfigApi across all loaders.
 */
package app.assets;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.reflect.TypeToken;
import network.ConfigApi;
import network.FileCache;
import network.ServiceFactory;

import model.Backgrounds;
import model.Logos;
import model.Shapes;
import model.TemplateData;

//This is repository class for getting api responses and delivering the data to view model
public class AssetRepository {

    /**
     * Null until the first getInstance call, which creates the one repository that every later
     * call returns.
     */
    public static AssetRepository instance;
    /**
     * Built once per repository from ServiceFactory and shared by all four loaders; each request
     * takes its base URL as an argument instead of fixing it here.
     */
    public final ConfigApi api = ServiceFactory.get().create(ConfigApi.class);

    public static AssetRepository getInstance(){
        if (instance == null)
            instance = new AssetRepository();
        return instance;
    }
    /**
     * Returns a LiveData before the network answer arrives, and observers see a value only when
     * the callback posts one. Each call starts its own request and returns a different LiveData.
     */
    public MutableLiveData<Backgrounds> loadBackgrounds(Context context){
        MutableLiveData<Backgrounds> data = new MutableLiveData<>();
        try {
            // FileCache.get may return null; the callbacks then skip writing and post null on
            // failure instead of reading.
            FileCache cache = FileCache.get(context);
            // Gson's TypeToken keeps the full type, so FileCache writes and reads the object under
            // the same type.
            final Type type = new TypeToken<Backgrounds>(){}.getType();
            // enqueue does not block the caller; postValue is used throughout because, unlike
            // setValue, it may be called from any thread.
            api.backgrounds(ServiceFactory.getBaseUrl(context)).enqueue(new Callback<Backgrounds>() {
                @Override
                public void onResponse(Call<Backgrounds> call, Response<Backgrounds> response) {
                    // Only a response that passes this check is posted and cached. Any other
                    // answer takes the failure path: the cached copy, else null.
                    if (response.isSuccessful()){
                        data.postValue(response.body());
                        // A null cache does not block the result: the body is already posted, and
                        // only the write is skipped.
                        if (cache !=null)
                            cache.write(response.body(),type,"backgrounds.json");
                    } else onFailure(call, null);
                }

                // on failure, fall back to the cached copy if there is one
                @Override
                public void onFailure(Call<Backgrounds> call, Throwable t) {
                    if (cache !=null){
                        // The file is read twice, once to test and once to post. A missing copy
                        // gives null, the same result as having no cache at all.
                        if (cache.read(type,"backgrounds.json") != null)
                            data.postValue((Backgrounds)cache.read(type,"backgrounds.json"));
                        else
                            data.postValue(null);
                    }
                    else
                        data.postValue(null);
                }
            });
        }
        catch (Exception e){ data.postValue(null); }
        // Returns while the request is still pending; if setup threw, null has already been queued
        // on the LiveData.
        return data;
    }

    /**
     * Same flow as loadBackgrounds, cached under Shapes.json. Write and read must use the same
     * file name, or the fallback finds nothing.
     */
    public MutableLiveData<Shapes> loadShapes(Context context){
        MutableLiveData<Shapes> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new TypeToken<Shapes>(){}.getType();
            api.shapes(ServiceFactory.getBaseUrl(context)).enqueue(new Callback<Shapes>() {
                @Override
                public void onResponse(Call<Shapes> call, Response<Shapes> response) {
                    if (response.isSuccessful()){
                        data.postValue(response.body());
                        if (cache !=null)
                            cache.write(response.body(),type,"Shapes.json");
                    } else onFailure(call, null);
                }

                @Override
                public void onFailure(Call<Shapes> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"Shapes.json") != null)
                            data.postValue((Shapes)cache.read(type,"Shapes.json"));
                        else
                            data.postValue(null);
                    }
                    else
                        data.postValue(null);
                }
            });
        }
        catch (Exception e){ data.postValue(null); }
        return data;
    }

    /**
     * Same flow again for templates, cached under templates.json.
     */
    public MutableLiveData<TemplateData> loadTemplates(Context context){
        MutableLiveData<TemplateData> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new TypeToken<TemplateData>(){}.getType();
            api.templates(ServiceFactory.getBaseUrl(context)).enqueue(new Callback<TemplateData>() {
                @Override
                public void onResponse(Call<TemplateData> call, Response<TemplateData> response) {
                    if (response.isSuccessful()){
                        data.postValue(response.body());
                        if (cache !=null)
                            cache.write(response.body(),type,"templates.json");
                    } else onFailure(call, null);
                }

                @Override
                public void onFailure(Call<TemplateData> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"templates.json") != null)
                            data.postValue((TemplateData) cache.read(type,"templates.json"));
                        else
                            data.postValue(null);
                    }
                    else
                        data.postValue(null);
                }
            });
        }
        catch (Exception e){ data.postValue(null); }
        return data;
    }

    /**
     * Same flow for logos, cached under logos.json. Each asset kind keeps its own file, so one
     * kind never overwrites another's cached copy.
     */
    public MutableLiveData<Logos> loadLogos(Context context){
        MutableLiveData<Logos> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new TypeToken<Logos>(){}.getType();
            api.logos(ServiceFactory.getBaseUrl(context)).enqueue(new Callback<Logos>() {
                @Override
                public void onResponse(Call<Logos> call, Response<Logos> response) {
                    if (response.isSuccessful()){
                        data.postValue(response.body());
                        if (cache !=null)
                            cache.write(response.body(),type,"logos.json");
                    } else onFailure(call, null);
                }

                @Override
                public void onFailure(Call<Logos> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"logos.json") != null)
                            data.postValue((Logos) cache.read(type,"logos.json"));
                        else
                            data.postValue(null);
                    }
                    else
                        data.postValue(null);
                }
            });
        }
        catch (Exception e){ data.postValue(null); }
        return data;
    }
}
