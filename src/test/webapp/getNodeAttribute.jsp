<%@ include file="/doc.jspf" %>
[<dom:getNodeAttribute id="doc" path="/book" position="2" name="lang"/>|<dom:getNodeAttribute id="doc" path="/book" name="id" into="bookId"/>${bookId}]
