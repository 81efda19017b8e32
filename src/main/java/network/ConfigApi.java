/*
 * Declares Retrofit calls. Four GET requests fetch catalog JSON files under a base string the
 * caller passes in, and one POST sends a multipart body and parses the answer as a Template.
 */
package network;

import com.pelnozo.maker.creator.generator.graphic.designer.Sticker.Views.TemplateModel.Template;

import model.Backgrounds;
import model.Logos;
import model.Shapes;
import model.TemplateData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The app's server: the four catalogs under the base URL, and one template by its id. */
public interface ConfigApi {

    /**
     * Because encoded is set, the base goes into the path as given, slashes included. The base
     * must therefore end in a slash: a base ending in api/ yields api/backgrounds.json.
     */
    @GET("{base}backgrounds.json")
    Call<Backgrounds> backgrounds(@Path(value = "base", encoded = true) String baseUrl);

    @GET("{base}shapes.json")
    Call<Shapes> shapes(@Path(value = "base", encoded = true) String baseUrl);

    @GET("{base}templates.json")
    Call<TemplateData> templates(@Path(value = "base", encoded = true) String baseUrl);

    @GET("{base}logos.json")
    Call<Logos> logos(@Path(value = "base", encoded = true) String baseUrl);

    @POST("template")
    Call<Template> getTemplate(@Body MultipartBody body);
}
