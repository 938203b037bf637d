/*
 * Converts between Java objects and JSON for request and response bodies, using one shared Jackson
 * ObjectMapper. Outgoing values are serialized into a JsonBody. Incoming bodies are read fully
 * into a string and bound to the reflected target type.
 */
package link.qingzhou.wxphone.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class AppMessageConverter implements MessageConverter {
    /**
     * Static and shared by all instances, since a Jackson ObjectMapper can be reused across
     * threads once configured.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public ResponseBody convert(Object output, MediaType mediaType) {
        // If serialization fails, the stack trace is printed and the error is rethrown so the
        // client receives an error response.
        try {
            String data = mapper.writeValueAsString(output);
            return new JsonBody(data);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T> T convert(InputStream stream, MediaType contentType, Type type) throws IOException {
        Charset charset = contentType != null ? contentType.getCharset() : null;
        String data = IOUtils.toString(stream);

        TypeFactory typeFactory = mapper.getTypeFactory();
        // Building the JavaType from the reflected Type keeps generic arguments, so a List<Foo>
        // parameter is read as Foo elements.
        JavaType javaType = typeFactory.constructType(type);

        return mapper.readValue(data, javaType);
    }

    /**
     * Requires exactly one type argument that is a raw class implementing List, throws
     * IllegalArgumentException otherwise, and returns a new empty list. For example,
     * List<ArrayList> passes and List<String> fails the List check. List<List<String>> also fails,
     * because its argument is itself a parameterized type rather than a Class.
     */
    public static <T> List<T> convertToGenericList(ParameterizedType parameterizedType) {
        Type[] typeArguments = parameterizedType.getActualTypeArguments();
        if (typeArguments.length != 1 || !(typeArguments[0] instanceof Class) || !List.class.isAssignableFrom((Class<?>) typeArguments[0])) {
            throw new IllegalArgumentException("Unsupported parameterized type: " + parameterizedType);
        }

        List<T> resultList = new ArrayList<>();

        return resultList;
    }
}
